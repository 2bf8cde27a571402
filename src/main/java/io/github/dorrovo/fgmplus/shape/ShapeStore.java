/*
 * Shapes as JSON in <config dir>/fgmplus/shapes/<uuid>.json; the local player's is edited by hand.
 */
package io.github.dorrovo.fgmplus.shape;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.github.dorrovo.fgmplus.FgmPlusMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public final class ShapeStore {
    private static final Gson GSON = new Gson();

    private static Path file(UUID playerId) {
        // UUID.toString gives the dashed form, so each file is named <uuid>.json under
        // config/fgmplus/shapes.
        return FabricLoader.getInstance().getConfigDir().resolve("fgmplus/shapes/" + playerId + ".json");
    }

    public static ShapeData load(UUID playerId) {
        Path file = file(playerId);
        try {
            // A missing file, or one that Gson parses to null such as an empty one, falls through
            // to the default; broken JSON such as {broken is logged and falls through too.
            ShapeData shape = Files.exists(file) ? GSON.fromJson(Files.readString(file), ShapeData.class) : null;
            if (shape != null) return shape;
        } catch (IOException | JsonParseException e) {
            FgmPlusMod.LOGGER.warn("FGM Plus: cannot read {}", file, e);
        }
        // A new object each call, so a caller may change it without touching anyone else's.
        return new ShapeData(0, false);
    }

    // A null shape deletes the file.
    public static void save(UUID playerId, ShapeData shape) {
        Path file = file(playerId);
        try {
            if (shape == null) {
                Files.deleteIfExists(file);
            } else {
                // The shapes folder may not exist yet; writeString then creates or overwrites the
                // file, and failures are only logged.
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(shape));
            }
        } catch (IOException e) {
            FgmPlusMod.LOGGER.warn("FGM Plus: cannot save {}", file, e);
        }
    }
}
