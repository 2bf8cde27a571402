/* Stand-in for Wildfire's model types: a box (pixels) as six quads, each textured with the box's front rectangle. */
package com.wildfire.client.render;

import org.joml.Vector3f;

public class WildfireModelRenderer {
  public record PositionTextureVertex(float x, float y, float z, float u, float v) { }

  public static class TexturedQuad {
    public PositionTextureVertex[] vertexPositions = new PositionTextureVertex[4];
    public float[] uvs; // u1, v1, u2, v2
    public Vector3f normal;
  }

  public static class ModelBox {
    public final TexturedQuad[] quads = new TexturedQuad[6];

    public ModelBox(int texWidth, int texHeight, int texU, int texV, float x, float y, float z, int dx, int dy, int dz, float delta) {
      float[] xs = {x - delta, x + dx + delta}, ys = {y - delta, y + dy + delta}, zs = {z - delta, z + dz + delta};
      float[] uvs = {(float) texU / texWidth, (float) texV / texHeight, (float) (texU + dx) / texWidth, (float) (texV + dy) / texHeight};
      // Faces z-, z+, x-, x+, y-, y+: corners (bit 0: x, 1: y, 2: z).
      int[][] faces = {{1, 0, 2, 3}, {4, 5, 7, 6}, {0, 4, 6, 2}, {5, 1, 3, 7}, {1, 5, 4, 0}, {2, 6, 7, 3}};
      for (int f = 0; f < 6; f++) {
        var quad = quads[f] = new TexturedQuad();
        quad.uvs = uvs;
        quad.normal = new Vector3f().setComponent(new int[] {2, 0, 1}[f / 2], f % 2 * 2 - 1);
        for (int k = 0; k < 4; k++) {
          int c = faces[f][k];
          quad.vertexPositions[k] = new PositionTextureVertex(xs[c & 1], ys[c >> 1 & 1], zs[c >> 2], uvs[k % 3 == 0 ? 2 : 0], uvs[k < 2 ? 1 : 3]);
        }
      }
    }
  }
}
