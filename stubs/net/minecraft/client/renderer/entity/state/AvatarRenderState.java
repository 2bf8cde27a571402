/* Stand-in for Minecraft's player render state, with Fabric API's attached data. */
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

public class AvatarRenderState extends HashMap<RenderStateDataKey<?>, Object> {
  @SuppressWarnings("unchecked") public <T> T getData(RenderStateDataKey<T> key) { return (T) get(key); }
  public <T> void setData(RenderStateDataKey<T> key, T value) { put(key, value); }
}
