/*
 * Settings from <config dir>/fgmplus.properties (keys = field names), read at class init and on change.
 */
package io.github.dorrovo.fgmplus.config;

import io.github.dorrovo.fgmplus.FgmPlusMod;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Every field is written only by maybeReload, which the static initializer runs once, so fields
 * hold file values or defaults before first use and change only when a later call sees a new
 * stamp.
 */
public final class FgmPlusConfig {
    public static double bustSizeMax, bustOffsetYMin, bustOffsetZMin, bustOffsetZMax, bounceMultiplierMax, floppyMultiplierMax;
    public static boolean meshDebugLog, meshShadowFlat, meshDebugNoBridge;
    public static int meshDebugMaxQuads;
    public static String meshPullMode;
    /**
     * Starts at -1, not the 0 that lastModified gives for a missing file, so the first call reads
     * even when there is no file.
     */
    private static long loadedStamp = -1;

    static {
        maybeReload();
    }

    public static void maybeReload() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("fgmplus.properties");
        long stamp = file.toFile().lastModified(); // 0 when there is no file
        // An edit that keeps the same modification time is not seen, and since the stamp is stored
        // before reading, a failed read is not retried until the time changes.
        if (stamp == loadedStamp) return;
        loadedStamp = stamp;
        Properties p = new Properties();
        // A missing file throws here and leaves p empty, so every key takes its default.
        try (Reader in = Files.newBufferedReader(file)) {
            p.load(in);
        } catch (IOException e) {
            if (stamp != 0) FgmPlusMod.LOGGER.warn("FGM Plus: cannot read {}", file, e);
        }
        // Missing or unparsable keys (logged) take the default; default bounds are wider than Wildfire's.
        bustSizeMax = number(p, "bustSizeMax", 1.6);
        bustOffsetYMin = number(p, "bustOffsetYMin", -2);
        bustOffsetZMin = number(p, "bustOffsetZMin", -2);
        bustOffsetZMax = number(p, "bustOffsetZMax", 1);
        bounceMultiplierMax = number(p, "bounceMultiplierMax", 1);
        floppyMultiplierMax = number(p, "floppyMultiplierMax", 2);
        // The cast truncates toward zero, so 2.9 becomes 2.
        meshDebugMaxQuads = (int) number(p, "meshDebugMaxQuads", -1);
        // parseBoolean gives true only for "true" in any case, and a missing key gives false.
        meshDebugLog = Boolean.parseBoolean(p.getProperty("meshDebugLog"));
        meshShadowFlat = Boolean.parseBoolean(p.getProperty("meshShadowFlat"));
        meshDebugNoBridge = Boolean.parseBoolean(p.getProperty("meshDebugNoBridge"));
        meshPullMode = p.getProperty("meshPullMode", "continuous").trim();
    }

    private static double number(Properties p, String key, double fallback) {
        String value = p.getProperty(key);
        try {
            return value == null ? fallback : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            FgmPlusMod.LOGGER.warn("FGM Plus: {}={} does not parse, using {}", key, value, fallback);
            return fallback;
        }
    }
}
