/*
 * The round mesh from a Wildfire box: each textured face becomes a grid moved toward the box's
 * inscribed ellipsoid by the roundness; the bridge joins the dome's front inner edge to the box's.
 */
package io.github.dorrovo.fgmplus.render;

import com.wildfire.client.render.WildfireModelRenderer.ModelBox;
import com.wildfire.client.render.WildfireModelRenderer.PositionTextureVertex;
import com.wildfire.client.render.WildfireModelRenderer.TexturedQuad;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.function.BiConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class RoundBreastMesh {
    private static final int GRID = 8; // cells along a face's side

    /** 8 floats a vertex (x y z in block units, nx ny nz, u v), 4 vertices a quad. */
    public final float[] data;
    public final int quadCount;

    public record DepthFit(Matrix4f pose, float maxPull) {
    }

    private RoundBreastMesh(float[] data) {
        this.data = data;
        this.quadCount = data.length / 32;
    }

    public static RoundBreastMesh of(ModelBox box, float roundness, boolean bridge) {
        Vector3f min = new Vector3f(Float.MAX_VALUE), max = new Vector3f(-Float.MAX_VALUE);
        for (TexturedQuad quad : box.quads) {
            for (PositionTextureVertex v : quad.vertexPositions) {
                Vector3f p = new Vector3f(v.x(), v.y(), v.z());
                min.min(p);
                max.max(p);
            }
        }
        Vector3f center = new Vector3f(min).add(max).div(2), half = new Vector3f(max).sub(min).div(2);
        float innerX = Math.abs(min.x) < Math.abs(max.x) ? min.x : max.x;
        FloatBuffer out = FloatBuffer.allocate(box.quads.length * GRID * (GRID + 1) * 32);
        for (TexturedQuad quad : box.quads) {
            // Untextured faces are left out, as on the flat path.
            if (quad.uvs[0] == 0 && quad.uvs[1] == 0 && quad.uvs[2] == 0 && quad.uvs[3] == 0) continue;
            // A grid point moved toward the ellipsoid by t, its normal turned as far.
            BiConsumer<float[], Float> put = (p, t) -> {
                Vector3f d = new Vector3f(p[0], p[1], p[2]).sub(center), unit = new Vector3f(d).div(half);
                Vector3f pos = d.mul(1 - t + t / unit.length()).add(center).div(16);
                Vector3f n = unit.div(half).normalize().lerp(quad.normal, 1 - t).normalize();
                out.put(new float[] {pos.x, pos.y, pos.z, n.x, n.y, n.z, p[3], p[4]});
            };
            float[][] c = new float[4][];
            for (int k = 0; k < 4; k++) {
                PositionTextureVertex v = quad.vertexPositions[k];
                c[k] = new float[] {v.x(), v.y(), v.z(), v.u(), v.v()};
            }
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    float[][] cell = {at(c, i, j), at(c, i + 1, j), at(c, i + 1, j + 1), at(c, i, j + 1)};
                    for (float[] p : cell) put.accept(p, roundness);
                    for (int k = 0; bridge && quad.normal.z() < 0 && k < 4; k++) {
                        float[] a = cell[k], b = cell[(k + 1) % 4];
                        // A front cell edge on the inner side (toward x = 0): dome to box.
                        if (Math.abs(a[0] - innerX) + Math.abs(b[0] - innerX) > 1e-4F) continue;
                        put.accept(a, roundness);
                        put.accept(b, roundness);
                        put.accept(b, 0F);
                        put.accept(a, 0F);
                    }
                }
            }
        }
        return new RoundBreastMesh(Arrays.copyOf(out.array(), out.position()));
    }

    // Position (pixels) and UV of grid point (i, j), bilinear between the corners c (x y z u v).
    private static float[] at(float[][] c, int i, int j) {
        float[] p = new float[5];
        for (int m = 0; m < 5; m++) {
            float top = c[0][m] + (c[1][m] - c[0][m]) * i / GRID, bottom = c[3][m] + (c[2][m] - c[3][m]) * i / GRID;
            p[m] = top + (bottom - top) * j / GRID;
        }
        return p;
    }

    // Null when nothing is behind planeZ in body space; else a pose (which may scale) squashing body
    // depth toward the nearest vertex, or shifting a mesh wholly behind, to put the deepest on the plane.
    public DepthFit fitBackPlane(Matrix4f pose, Matrix4f view, Matrix4f inv, float planeZ) {
        Matrix4f toBody = new Matrix4f(inv).mul(pose);
        float nearest = Float.MAX_VALUE, deepest = -Float.MAX_VALUE;
        for (int o = 0; o < data.length; o += 8) {
            float z = toBody.transformPosition(new Vector3f(data[o], data[o + 1], data[o + 2])).z;
            nearest = Math.min(nearest, z);
            deepest = Math.max(deepest, z);
        }
        if (deepest <= planeZ) return null;
        Matrix4f fit = new Matrix4f(view);
        if (nearest < planeZ) {
            fit.translate(0, 0, nearest).scale(1, 1, (planeZ - nearest) / (deepest - nearest)).translate(0, 0, -nearest);
        } else {
            fit.translate(0, 0, planeZ - deepest);
        }
        return new DepthFit(fit.mul(toBody), deepest - planeZ);
    }
}
