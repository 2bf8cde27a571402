/*
 * Client entry point that prepares the custom hurt-sound handling once at startup and then, each
 * time a play connection initialises, registers a receiver for shape-sync payloads. Each received
 * payload carries a UUID and a shape; payloads about other players are handed to
 * ShapeSyncPayload.apply, while payloads naming the local player are dropped. STATE_KEY is the
 * shared key under which render code attaches a player's ShapeData to its render state.
 */
package io.github.dorrovo.fgmplus;

import io.github.dorrovo.fgmplus.net.ShapeSyncPayload;
import io.github.dorrovo.fgmplus.shape.ShapeData;
import io.github.dorrovo.fgmplus.sound.HurtSoundManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

@Environment(EnvType.CLIENT)
public class FgmPlusClient implements ClientModInitializer {
    /**
     * Render-state key under which a player's {@link ShapeData} is attached.
     */
    public static final RenderStateDataKey<ShapeData> STATE_KEY =
            RenderStateDataKey.create(() -> "FgmPlusShapeData");

    @Override
    public void onInitializeClient() {
        // Prepare the custom hurt-sound handling.
        HurtSoundManager.ensureSoundDir();
        // Both sound calls run once, before any connection exists, with the directory step ahead
        // of the fingerprint seeding.
        HurtSoundManager.seedFingerprint();

        // Register the shape-sync receiver on every connection.
        ClientPlayConnectionEvents.INIT.register(
            (handler, client) -> ClientPlayNetworking.registerReceiver(
                ShapeSyncPayload.ID,
                (payload, context) -> {
                    // Skip the player themselves; their own state is authored locally.
                    var self = context.player();
                    // When the local player is not yet set, self is null and every payload is
                    // applied, including one about the local player.
                    if (self != null && payload.uuid().equals(self.getUUID())) {
                        return;
                    }
                    ShapeSyncPayload.apply(payload.uuid(), payload.shape());
                }
            )
        );
    }
}
