/* Stand-in for Wildfire's player layer: per side, poses the breast and builds skin and jacket BreastModels, drawn later. */
package com.wildfire.client.render;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class GenderLayer {
  private final ModelPart body = new ModelPart();

  public List<Consumer<VertexConsumer>> submit(AvatarRenderState state, PoseStack stack) {
    List<Consumer<VertexConsumer>> draws = new ArrayList<>();
    for (int side = 0; side < 2; side++) {
      stack.pushPose();
      setupTransformations(state, stack, side);
      for (int layer = 0; layer < 2; layer++) {
        // Through the torso (z -3..3 px) as a deep offset puts it; the jacket 0.25 px out.
        var model = new BreastModel(new WildfireModelRenderer.ModelBox(64, 64, 16, 17 + 16 * layer,
            -4 + 4 * side, 0, -3, 4, 5, 6, 0.25F * layer));
        var drawn = new PoseStack();
        drawn.last().pose().set(stack.last().pose());
        draws.add(consumer -> model.renderToBuffer(drawn, consumer, 0xF000F0, 0, -1));
      }
      stack.popPose();
    }
    return draws;
  }

  protected void setupTransformations(AvatarRenderState state, PoseStack stack, int side) {
    body.translateAndRotate(stack);
    stack.translate(0, 0.125F, 0); // down to the chest
  }
}
