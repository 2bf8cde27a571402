/* Stand-in for Minecraft's client-side player, local or not. */
package net.minecraft.client.player;

import java.util.UUID;

public class AbstractClientPlayer {
  private final UUID uuid;

  public AbstractClientPlayer(UUID uuid) { this.uuid = uuid; }
  public UUID getUUID() { return uuid; }
}
