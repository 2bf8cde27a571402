/* Stand-in for Fabric API's client play networking; deliver sends a payload through its codec's bytes. */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

@SuppressWarnings("unchecked")
public final class ClientPlayNetworking {
  private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<CustomPacketPayload>> RECEIVERS = new HashMap<>();

  /**
   * Overwrites any earlier handler and returns nothing, whereas Fabric's returns false and keeps
   * the first.
   */
  public static <T extends CustomPacketPayload> void registerReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
    RECEIVERS.put(type, (PlayPayloadHandler<CustomPacketPayload>) handler);
  }

  public static void deliver(CustomPacketPayload payload) {
    var codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) PayloadTypeRegistry.PLAY_S2C.get(payload.type());
    var wire = new FriendlyByteBuf();
    codec.encode(wire, payload);
    var player = Minecraft.getInstance().player;
    RECEIVERS.get(payload.type()).receive(codec.decode(wire), () -> player);
  }

  public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }

  public interface Context { AbstractClientPlayer player(); }
}
