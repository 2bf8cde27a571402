/* Stand-in for Wildfire's breast model: one box, drawn by renderToBuffer. */
package com.wildfire.client.render;

import com.mojang.blaze3d.vertex.*;
import org.joml.Vector3f;

public class BreastModel {
  private final WildfireModelRenderer.ModelBox model;

  public BreastModel(WildfireModelRenderer.ModelBox model) { this.model = model; }

  public void renderToBuffer(PoseStack stack, VertexConsumer consumer, int light, int overlay, int color) {
    for (var quad : model.quads) {
      Vector3f n = stack.last().normal().transform(new Vector3f(quad.normal));
      for (var v : quad.vertexPositions) {
        Vector3f p = stack.last().pose().transformPosition(new Vector3f(v.x(), v.y(), v.z()).div(16));
        consumer.addVertex(p.x, p.y, p.z, color, v.u(), v.v(), overlay, light, n.x, n.y, n.z);
      }
    }
  }
}
