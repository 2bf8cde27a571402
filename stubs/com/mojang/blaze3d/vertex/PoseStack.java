/* Stand-in for Minecraft's pose stack. */
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

/**
 * Only translation here; Minecraft's also offers scale and mulPose.
 */
public class PoseStack {
  private final Deque<Pose> poses = new ArrayDeque<>(List.of(new Pose(new Matrix4f(), new Matrix3f())));

  public Pose last() { return poses.getLast(); }
  public void pushPose() { poses.add(new Pose(new Matrix4f(last().pose()), new Matrix3f(last().normal()))); }
  public void popPose() { poses.removeLast(); }
  public void translate(float x, float y, float z) { last().pose().translate(x, y, z); }

  public record Pose(Matrix4f pose, Matrix3f normal) { }
}
