/* Stand-in for Minecraft's client: local player, resource reloads, counted. */
package net.minecraft.client;

import java.util.concurrent.CompletableFuture;
import net.minecraft.client.player.AbstractClientPlayer;

public class Minecraft {
  private static final Minecraft INSTANCE = new Minecraft();
  public AbstractClientPlayer player;
  public int resourceReloads;

  public static Minecraft getInstance() { return INSTANCE; }

  /**
   * Finishes at once without reloading, unlike Minecraft's asynchronous resource reload.
   */
  public CompletableFuture<Void> reloadResourcePacks() {
    System.out.println("resource reload " + ++resourceReloads);
    return CompletableFuture.completedFuture(null);
  }
}
