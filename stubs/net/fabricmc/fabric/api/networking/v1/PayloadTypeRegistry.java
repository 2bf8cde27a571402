/* Stand-in for Fabric API's payload type registry: the server-to-client codecs. */
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
  public static final Map<CustomPacketPayload.Type<?>, StreamCodec<FriendlyByteBuf, ?>> PLAY_S2C = new HashMap<>();

  public static PayloadTypeRegistry playS2C() { return new PayloadTypeRegistry(); }

  public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec) {
    // A type registered twice silently replaces its codec here, where Fabric API throws.
    PLAY_S2C.put(type, codec);
  }
}
