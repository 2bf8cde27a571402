/*
 * Hands the body pose, right after GenderLayer's translateAndRotate, and the shape to RenderCapture.
 */
package io.github.dorrovo.fgmplus.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.wildfire.client.render.GenderLayer;

import io.github.dorrovo.fgmplus.FgmPlusClient;
import io.github.dorrovo.fgmplus.render.RenderCapture;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GenderLayer.class, remap = false)
public abstract class GenderLayerMixin {
    /**
     * Shifted AFTER the translateAndRotate call inside setupTransformations, so the captured pose
     * has the body part's transform but none of the steps setupTransformations takes after it.
     */
    @Inject(method = "setupTransformations", remap = false, at = @At(value = "INVOKE", shift = At.Shift.AFTER, remap = false,
            target = "Lnet/minecraft/client/model/geom/ModelPart;translateAndRotate(Lcom/mojang/blaze3d/vertex/PoseStack;)V"))
    private void fgmplus$captureBody(AvatarRenderState state, PoseStack stack, int side, CallbackInfo ci) {
        // capture copies this live matrix because the stack keeps changing, and it counts a null
        // shape from the state as roundness 0 with no cleavage.
        RenderCapture.capture(stack.last().pose(), state.getData(FgmPlusClient.STATE_KEY));
    }
}
