/* Stand-in for Fabric API's client connection events. */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import net.minecraft.client.Minecraft;

public final class ClientPlayConnectionEvents {
  public static final Event<Init> INIT = new Event<>();

  public interface Init { void onPlayInit(Object handler, Minecraft client); }

  /**
   * No invoker here, unlike Fabric's Event.
   */
  public static final class Event<T> extends ArrayList<T> {
    public void register(T listener) { add(listener); }
  }
}
