/*
 * Common entry point: the logger, and the shape-sync payload type registered for server-to-client play.
 */
package io.github.dorrovo.fgmplus;

import io.github.dorrovo.fgmplus.net.ShapeSyncPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FgmPlusMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("fgmplus");

    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playS2C().register(ShapeSyncPayload.ID, ShapeSyncPayload.CODEC);
    }
}
