/*
 * Redirects every ConfigKey.create(float, float, float) call in the Breasts$Physics static
 * initializer through one handler. Two exact (default, min, max) triples have their maximum
 * replaced by a configured value; every other call is rebuilt with its own arguments, leaving
 * defaults and minimums unchanged.
 */
package io.github.dorrovo.fgmplus.mixin;

import com.wildfire.common.config.value.ConfigKey;

import io.github.dorrovo.fgmplus.config.FgmPlusConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Widens Wildfire's {@code Breasts.Physics} slider ranges (bounce multiplier, floppiness
 * multiplier), matched by default value and bounds.
 */
@Mixin(targets = "com.wildfire.common.entities.Breasts$Physics", remap = false)
public abstract class BreastsPhysicsMixin {

    /**
     * With no ordinal every matching create call is redirected, so identification rests entirely
     * on the argument values.
     */
    @Redirect(
            method = "<clinit>",
            at = @At(value = "INVOKE",
                    target = "Lcom/wildfire/common/config/value/ConfigKey;create(FFF)Lcom/wildfire/common/config/value/ConfigKey;",
                    remap = false),
            remap = false,
            require = 0
    )
    private static ConfigKey<Float> fgmplus$widenPhysicsMax(float defaultValue, float minInclusive, float maxInclusive) {
        // Matches (0.333, 0, 0.5) exactly and raises only the maximum to bounceMultiplierMax.
        if (defaultValue == 0.333f && minInclusive == 0.0f && maxInclusive == 0.5f) {
            return ConfigKey.create(defaultValue, minInclusive, (float) FgmPlusConfig.bounceMultiplierMax);
        }
        // Matches (0.75, 0.25, 1) exactly and raises only the maximum to floppyMultiplierMax.
        if (defaultValue == 0.75f && minInclusive == 0.25f && maxInclusive == 1.0f) {
            return ConfigKey.create(defaultValue, minInclusive, (float) FgmPlusConfig.floppyMultiplierMax);
        }
        return ConfigKey.create(defaultValue, minInclusive, maxInclusive);
    }
}
