/*
 * Keeps one ShapeData per player UUID in a concurrent map, loading it through ShapeStore on first
 * lookup and saving it back only when persist is called.
 */
package io.github.dorrovo.fgmplus.shape;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public final class ShapeCache {
    private static final Map<UUID, ShapeData> SHAPES = new ConcurrentHashMap<>();

    private ShapeCache() {
    }

    public static ShapeData getOrCreate(UUID playerId) {
        return SHAPES.computeIfAbsent(playerId, ShapeStore::load);
    }

    public static void put(UUID playerId, @Nullable ShapeData shape) {
        if (shape == null) {
            // A null shape drops the entry, so the next getOrCreate loads again from ShapeStore.
            SHAPES.remove(playerId);
        } else {
            SHAPES.put(playerId, shape.copy());
        }
    }

    public static void persist(UUID playerId) {
        // With no cached entry, null is passed to save.
        ShapeStore.save(playerId, SHAPES.get(playerId));
    }
}
