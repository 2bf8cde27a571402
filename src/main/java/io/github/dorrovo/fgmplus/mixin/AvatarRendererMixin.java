/*
 * Puts each rendered player's shape from ShapeCache on its render state under STATE_KEY.
 */
package io.github.dorrovo.fgmplus.mixin;

import io.github.dorrovo.fgmplus.FgmPlusClient;
import io.github.dorrovo.fgmplus.shape.ShapeCache;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AvatarRenderer.class, remap = false)
public abstract class AvatarRendererMixin {
    /**
     * At TAIL the shape is attached after extractRenderState has filled the state, once for each
     * player it extracts.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"), remap = false)
    private void fgmplus$attachShape(AbstractClientPlayer player, AvatarRenderState state, float tick, CallbackInfo ci) {
        // getOrCreate gives each UUID a shape even before any sync, and GenderLayerMixin reads it
        // back from the state by the same key.
        state.setData(FgmPlusClient.STATE_KEY, ShapeCache.getOrCreate(player.getUUID()));
    }
}
