/* Stand-in for Wildfire's slider key: its bounds. */
package com.wildfire.common.config.value;

public record ConfigKey<T>(T min, T max) {
  public static ConfigKey<Float> create(float defaultValue, float min, float max) { return new ConfigKey<>(min, max); }
}
