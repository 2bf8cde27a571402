/*
 * Redirects three ConfigKey.create(float, float, float) calls in the Breasts static initializer,
 * chosen by call ordinal, and returns keys whose bounds come from FgmPlusConfig. Each redirect
 * checks that the incoming default and bounds match one expected key before changing it, so a call
 * whose arguments differ is rebuilt exactly as requested. FgmPlusConfig is read only when Breasts
 * initialises its statics, so later config changes do not alter these keys.
 */
package io.github.dorrovo.fgmplus.mixin;

import com.wildfire.common.config.value.ConfigKey;
import com.wildfire.common.entities.Breasts;

import io.github.dorrovo.fgmplus.config.FgmPlusConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Widens Wildfire's bust-size and bust-offset {@link ConfigKey} bounds.
 * Each redirect only replaces a key whose default and bounds match the expected ones; any
 * other key passes through unchanged.
 */
@Mixin(value = Breasts.class, remap = false)
public abstract class BreastsMixin {

    /**
     * Ordinal 3 is the fourth create call in the initializer; require = 1 makes a missing call
     * fail at load, while the two offset redirects below may quietly not apply.
     */
    @Redirect(
            method = "<clinit>",
            at = @At(value = "INVOKE",
                    target = "Lcom/wildfire/common/config/value/ConfigKey;create(FFF)Lcom/wildfire/common/config/value/ConfigKey;",
                    ordinal = 3, remap = false),
            remap = false,
            require = 1
    )
    private static ConfigKey<Float> fgmplus$widenBustSize(float defaultValue, float minInclusive, float maxInclusive) {
        // The bust-size ConfigKey is the one with defaults (0.6F, 0.0F, 0.8F); other creates
        // pass through unchanged so we don't perturb unrelated configs.
        if (defaultValue == 0.6f && minInclusive == 0.0f && maxInclusive == 0.8f) {
            // Only the upper bound is replaced; default and minimum stay as Wildfire set them.
            return ConfigKey.create(defaultValue, minInclusive, (float) FgmPlusConfig.bustSizeMax);
        }
        return ConfigKey.create(defaultValue, minInclusive, maxInclusive);
    }

    /**
     * Ordinal 1, the second create call; require = 0 means no error if it is not found.
     */
    @Redirect(
            method = "<clinit>",
            at = @At(value = "INVOKE",
                    target = "Lcom/wildfire/common/config/value/ConfigKey;create(FFF)Lcom/wildfire/common/config/value/ConfigKey;",
                    ordinal = 1, remap = false),
            remap = false,
            require = 0
    )
    private static ConfigKey<Float> fgmplus$widenOffsetY(float defaultValue, float minInclusive, float maxInclusive) {
        // Expects (0, -1, 1); only the lower bound is swapped for FgmPlusConfig.bustOffsetYMin.
        if (defaultValue == 0.0f && minInclusive == -1.0f && maxInclusive == 1.0f) {
            return ConfigKey.create(defaultValue, (float) FgmPlusConfig.bustOffsetYMin, maxInclusive);
        }
        return ConfigKey.create(defaultValue, minInclusive, maxInclusive);
    }

    @Redirect(
            method = "<clinit>",
            at = @At(value = "INVOKE",
                    target = "Lcom/wildfire/common/config/value/ConfigKey;create(FFF)Lcom/wildfire/common/config/value/ConfigKey;",
                    ordinal = 2, remap = false),
            remap = false,
            require = 0
    )
    private static ConfigKey<Float> fgmplus$widenOffsetZ(float defaultValue, float minInclusive, float maxInclusive) {
        // Expects (0, -1, 0); both bounds are replaced while the default of 0 is kept.
        if (defaultValue == 0.0f && minInclusive == -1.0f && maxInclusive == 0.0f) {
            return ConfigKey.create(defaultValue, (float) FgmPlusConfig.bustOffsetZMin,
                    (float) FgmPlusConfig.bustOffsetZMax);
        }
        return ConfigKey.create(defaultValue, minInclusive, maxInclusive);
    }
}
