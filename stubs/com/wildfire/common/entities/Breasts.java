/* Stand-in for Wildfire's breast settings: slider keys in the order the mixins count. */
package com.wildfire.common.entities;

import com.wildfire.common.config.value.ConfigKey;

public class Breasts {
  public static final ConfigKey<Float> X_OFFSET = ConfigKey.create(0.0F, -1.0F, 1.0F);
  public static final ConfigKey<Float> Y_OFFSET = ConfigKey.create(0.0F, -1.0F, 1.0F);
  public static final ConfigKey<Float> Z_OFFSET = ConfigKey.create(0.0F, -1.0F, 0.0F);
  public static final ConfigKey<Float> SIZE = ConfigKey.create(0.6F, 0.0F, 0.8F);

  public static class Physics {
    public static final ConfigKey<Float> BOUNCE_MULTIPLIER = ConfigKey.create(0.333F, 0.0F, 0.5F);
    public static final ConfigKey<Float> FLOPPY_MULTIPLIER = ConfigKey.create(0.75F, 0.25F, 1.0F);
  }
}
