/*
 * The server's shape-sync payload: a player's UUID, roundness and cleavage; apply caches the shape.
 */
package io.github.dorrovo.fgmplus.net;

import io.github.dorrovo.fgmplus.shape.ShapeCache;
import io.github.dorrovo.fgmplus.shape.ShapeData;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ShapeSyncPayload(UUID uuid, ShapeData shape) implements CustomPacketPayload {
    /**
     * FgmPlusMod registers this type with CODEC for server-to-client play under
     * fgmplus:shape_sync.
     */
    public static final Type<ShapeSyncPayload> ID = new Type<>(Identifier.fromNamespaceAndPath("fgmplus", "shape_sync"));

    /**
     * The decoder reads in the writer's order of UUID, float and boolean; Java evaluates the
     * ShapeData arguments left to right, so readFloat runs before readBoolean.
     */
    public static final StreamCodec<FriendlyByteBuf, ShapeSyncPayload> CODEC = StreamCodec.of((buf, payload) -> {
        buf.writeUUID(payload.uuid());
        buf.writeFloat(payload.shape().roundness);
        buf.writeBoolean(payload.shape().cleavage);
    }, buf -> new ShapeSyncPayload(buf.readUUID(), new ShapeData(buf.readFloat(), buf.readBoolean())));

    @Override
    public Type<ShapeSyncPayload> type() {
        return ID;
    }

    /**
     * Takes the fields rather than a payload and only replaces the cached shape for that UUID.
     */
    public static void apply(UUID uuid, ShapeData shape) {
        ShapeCache.put(uuid, shape);
    }
}
