/* Stand-in for Minecraft's player renderer. */
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class AvatarRenderer {
  /**
   * Empty, unlike Minecraft's, which copies the player's state.
   */
  public void extractRenderState(AbstractClientPlayer player, AvatarRenderState state, float partialTick) { }
}
