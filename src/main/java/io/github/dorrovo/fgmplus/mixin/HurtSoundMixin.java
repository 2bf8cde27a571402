/*
 * Intercepts the ClientHelper.hurtSound(Gender) call inside
 * AbstractAvatarConfigHolder.tryPlayHurtSound. Wildfire's own choice is still computed and passed
 * to HurtSoundManager.resolveHurtSound, and whatever that returns is what tryPlayHurtSound
 * receives in its place. require = 1 makes mixin application fail at load if the call is not
 * found.
 */
package io.github.dorrovo.fgmplus.mixin;

import com.wildfire.api.Gender;
import com.wildfire.client.ClientHelper;
import com.wildfire.common.entities.avatars.AbstractAvatarConfigHolder;

import io.github.dorrovo.fgmplus.sound.HurtSoundManager;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = AbstractAvatarConfigHolder.class, remap = false)
public abstract class HurtSoundMixin {

    @Redirect(
            method = "tryPlayHurtSound",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/wildfire/client/ClientHelper;hurtSound(Lcom/wildfire/api/Gender;)Lnet/minecraft/core/Holder;",
                    remap = false
            ),
            remap = false,
            require = 1
    )
    private Holder<SoundEvent> fgmplus$redirectHurtSound(ClientHelper helper, Gender gender) {
        // Calling the original first gives the manager Wildfire's gender-based sound as its input.
        Holder<SoundEvent> original = helper.hurtSound(gender);
        return HurtSoundManager.resolveHurtSound(original);
    }
}
