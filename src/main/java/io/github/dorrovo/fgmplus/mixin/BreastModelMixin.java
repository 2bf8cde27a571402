/*
 * Mixin that takes over the drawing of Wildfire's BreastModel. The constructor hook registers each
 * model with RenderCapture, and at draw time the render hook looks up that model's body window;
 * without a window or its inverse matrix the original method runs untouched. Otherwise the hook
 * transforms every vertex into pose space itself, emits either a RoundBreastMesh dome or the
 * model's own cube quads, pulls geometry lying behind the torso back plane, and cancels the
 * original call. Static state shared across all models caches the reflective Iris lookup and the
 * timestamp that rate-limits the debug log.
 */
package io.github.dorrovo.fgmplus.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.wildfire.client.render.BreastModel;
import com.wildfire.client.render.WildfireModelRenderer;

import io.github.dorrovo.fgmplus.FgmPlusMod;
import io.github.dorrovo.fgmplus.config.FgmPlusConfig;
import io.github.dorrovo.fgmplus.render.RenderCapture;
import io.github.dorrovo.fgmplus.render.RoundBreastMesh;

import java.lang.reflect.Method;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces Wildfire's breast cube rendering.
 *
 * <p>When the captured body window has a roundness above zero (and the flat shadow strategy
 * is not active), a {@link RoundBreastMesh} dome is emitted instead of the cube, optionally
 * fitted or clamped against the torso back plane depending on the configured pull mode.
 * Otherwise the original cube quads are emitted with every vertex behind the back plane
 * pulled onto it along the view direction.</p>
 *
 * <p>The constructor hook registers each model with {@link RenderCapture} so the render hook
 * can look up its body window.</p>
 */
@Mixin(value = BreastModel.class, remap = false)
public abstract class BreastModelMixin {

    /**
     * Wildfire's box for this model: its quads are drawn on the flat path, and it is what
     * RoundBreastMesh.of builds the dome from.
     */
    @Shadow @Final private WildfireModelRenderer.ModelBox model;

    // Body-space z of the torso back plane; geometry behind it is pulled onto it.
    @Unique private static final float fp$CLAMP_BACK_Z = 0.1328125F;

    // Offset of the back plane for layers above the first, to avoid z-fighting.
    @Unique private static final float fp$LAYER_EPSILON = 0.003F;

    /**
     * require = 1 makes mixin application fail at load if the constructor signature does not
     * match, instead of silently skipping registration.
     */
    @Inject(
            method = "<init>(Lcom/wildfire/client/render/WildfireModelRenderer$ModelBox;)V",
            at = @At("TAIL"),
            require = 1,
            remap = false
    )
    private void fgmplus$captureWindow(WildfireModelRenderer.ModelBox box, CallbackInfo ci) {
        // The double cast through Object is needed because the mixin class is not a BreastModel at
        // compile time.
        RenderCapture.registerCommand((BreastModel) (Object) this);
    }

    // Timestamp of the last pull-stats log line when meshDebugLog is on — rate-limited, since
    // it runs from the per-part draw path.
    @Unique private static long fp$lastPullLogMs;

    // Shadow-pass detection for the meshShadowFlat strategy. IrisApi is looked up reflectively;
    // when the class is absent this permanently returns false.
    @Unique private static Object fp$irisApi;
    /**
     * Cached after the first successful lookup, so reflection runs at most once per session while
     * Iris is present.
     */
    @Unique private static Method fp$irisShadowMethod;
    /**
     * Once set, it is never cleared, so a missing Iris costs one failed lookup in total.
     */
    @Unique private static boolean fp$irisAbsent;

    @Unique
    private static boolean fp$isShadowPass() {
        if (fp$irisAbsent) return false;
        try {
            // The API instance and method are resolved together, so a non-null method also means
            // fp$irisApi is set.
            if (fp$irisShadowMethod == null) {
                Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                fp$irisApi = api.getMethod("getInstance").invoke(null);
                fp$irisShadowMethod = api.getMethod("isRenderingShadowPass");
            }
            // The result is unboxed; a null or any invocation error lands in the Throwable branch
            // and yields false for this call only.
            return (Boolean) fp$irisShadowMethod.invoke(fp$irisApi);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // Only a missing class or method is treated as permanent; other failures leave the
            // cache as is and are retried on the next call.
            fp$irisAbsent = true;
            fp$irisShadowMethod = null;
            fp$irisApi = null;
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    @Unique
    private static void fp$pullStats(int total, int pulled, float maxDepth, float roundness, int layer) {
        // Nothing is logged unless debug logging is on and at least one quad was pulled.
        if (!FgmPlusConfig.meshDebugLog || pulled == 0) return;
        long now = System.currentTimeMillis();
        // At most one line per 5000 ms; with calls at 0, 3000 and 6000 ms after the last log, only
        // the 6000 ms call logs.
        if (now - fp$lastPullLogMs < 5000L) return;
        fp$lastPullLogMs = now;
        // maxDepth is in block units and is multiplied by 16 for pixels, so a pull of 0.0625
        // prints as 1.000px.
        FgmPlusMod.LOGGER.info(
            "FGM Plus [pull] quads={}/{} pulled={} maxDepth={}px roundness={} layer={} mode={}",
            pulled, total, pulled, String.format("%.3f", maxDepth * 16.0f), roundness, layer,
            FgmPlusConfig.meshPullMode);
    }

    /**
     * Every path past the window check ends in ci.cancel(), so Wildfire's own renderToBuffer never
     * runs for a model that has a usable window.
     */
    @Inject(
            method = "renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;" +
                    "Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 1,
            remap = false
    )
    private void fgmplus$flattenBack(PoseStack poseStack,
                                     VertexConsumer vertexConsumer,
                                     int light, int overlay, int color,
                                     CallbackInfo ci) {
        RenderCapture.BodyWindow window = RenderCapture.forCommand((BreastModel) (Object) this);
        // Returning without cancelling leaves the original cube rendering in place.
        if (window == null || window.inv() == null) return;

        PoseStack.Pose entry = poseStack.last();
        Matrix4f pose = entry.pose();
        Matrix3f normalMat = entry.normal();
        // Layer 0 uses 0.1328125; every later layer uses 0.1358125, the same plane offset by the
        // epsilon.
        float planeZ = window.layerIndex() == 0 ? fp$CLAMP_BACK_Z
                                                : fp$CLAMP_BACK_Z + fp$LAYER_EPSILON;
        // Body-space +z expressed through window.view(); subtracting it times the pull depth moves
        // a vertex back toward the plane.
        Vector3f pullDir = window.view().transformDirection(new Vector3f(0, 0, 1));

        float roundness = window.roundness();
        // Config is refreshed only when a dome may be drawn, so the dome path reads current mesh
        // settings.
        if (roundness > 0.0f) FgmPlusConfig.maybeReload();

        // During shadow passes the dome can optionally be skipped in favour of the flat path.
        boolean flatForShadow = FgmPlusConfig.meshShadowFlat && fp$isShadowPass();
        // Dome path; roundness of zero or below, or a shadow pass with meshShadowFlat on, falls
        // through to the flat cube path.
        if (roundness > 0.0f && !flatForShadow) {
            // The bridge is built only when cleavage is on and not disabled for debugging.
            RoundBreastMesh mesh = RoundBreastMesh.of(
                model, roundness, window.cleavage() && !FgmPlusConfig.meshDebugNoBridge);
            float[] d = mesh.data;
            int total = mesh.quadCount;
            // A negative limit draws every quad; otherwise it caps the count, so total 200 with
            // limit 50 draws the first 50.
            int quadCount = FgmPlusConfig.meshDebugMaxQuads < 0
                ? total : Math.min(total, FgmPlusConfig.meshDebugMaxQuads);

            // continuous: one pose-derived fit against the back plane. per_vertex: back-plane
            // clamp per vertex.
            String mode = FgmPlusConfig.meshPullMode;
            // Any mode string other than these two draws the dome with neither fitting nor
            // clamping.
            boolean fit = "continuous".equals(mode);
            boolean clamp = "per_vertex".equals(mode);
            // A null result means the fit did not engage; the original pose and normal matrix are
            // then used unchanged.
            RoundBreastMesh.DepthFit fitRes = fit
                ? mesh.fitBackPlane(pose, window.view(), window.inv(), planeZ) : null;
            Matrix4f mat = fitRes != null ? fitRes.pose() : pose;
            // Derive normals from the fitted pose when the fit engaged.
            Matrix3f normMat = fitRes != null ? mat.normal(new Matrix3f()) : normalMat;

            // When the fit engaged, every drawn quad counts as pulled and the reported depth
            // starts from the fit's own maximum.
            int pulledQuads = fitRes != null ? quadCount : 0;
            float maxDepth = fitRes != null ? fitRes.maxPull() : 0.0f;

            Vector4f pos = new Vector4f();
            Vector3f bodyPos = new Vector3f();
            Vector3f outN = new Vector3f();

            for (int q = 0; q < quadCount; ++q) {
                boolean quadPulled = false;
                for (int v = 0; v < 4; ++v) {
                    // Each vertex takes 8 floats (position x, y, z, normal x, y, z, then u, v) and
                    // each quad 32, so quad 2, vertex 1 starts at 72.
                    int o = q * 32 + v * 8;
                    // Mesh positions are used without the /16 applied on the flat path, then
                    // carried into pose space by the chosen matrix.
                    pos.set(d[o], d[o + 1], d[o + 2], 1).mul(mat);
                    if (clamp) {
                        bodyPos.set(pos.x(), pos.y(), pos.z());
                        window.inv().transformPosition(bodyPos);
                        // A positive value means the vertex lies behind the plane, by exactly that
                        // body-space distance.
                        float pull = bodyPos.z() - planeZ;
                        if (pull > 0.0f) {
                            pos.x -= pullDir.x * pull;
                            pos.y -= pullDir.y * pull;
                            pos.z -= pullDir.z * pull;
                            quadPulled = true;
                            if (pull > maxDepth) maxDepth = pull;
                        }
                    }
                    // Dome normals, rotated by the same matrix chain; continuous renormalises
                    // them.
                    outN.set(d[o + 3], d[o + 4], d[o + 5]).mul(normMat);
                    // Renormalising is needed in continuous mode because a matrix derived from the
                    // fitted pose may scale normals.
                    if (fit) outN.normalize();
                    // Positions are already transformed, so they are emitted directly.
                    vertexConsumer.addVertex(pos.x(), pos.y(), pos.z(),
                        color, d[o + 6], d[o + 7], overlay, light,
                        outN.x(), outN.y(), outN.z());
                }
                // A quad counts once however many of its four vertices were clamped.
                if (quadPulled) pulledQuads++;
            }
            // Stats are passed on every draw; fp$pullStats alone decides whether a line is
            // written.
            fp$pullStats(quadCount, pulledQuads, maxDepth, roundness, window.layerIndex());
            // Cancelling here keeps the flat path and Wildfire's own method from also drawing the
            // model.
            ci.cancel();
            return;
        }

        // Flat path: the original cube, with every vertex behind the back plane pulled onto it.
        // Quads with all-zero UVs are skipped.
        for (WildfireModelRenderer.TexturedQuad quad : this.model.quads) {
            if (quad == null) continue;
            // A quad whose first four UV values are all zero is treated as untextured and is not
            // drawn.
            if (quad.uvs[0] == 0.0f && quad.uvs[1] == 0.0f && quad.uvs[2] == 0.0f && quad.uvs[3] == 0.0f) {
                continue;
            }

            // The normal is copied first so the multiplication never alters the model's shared
            // quad data.
            Vector3f quadNormal = new Vector3f(quad.normal.x(), quad.normal.y(), quad.normal.z());
            quadNormal.mul(normalMat);

            for (WildfireModelRenderer.PositionTextureVertex vertex : quad.vertexPositions) {
                // Box vertices are in pixel units; dividing by 16 gives block units, so x = 4
                // becomes 0.25.
                Vector4f pos = new Vector4f(
                    vertex.x() / 16.0f, vertex.y() / 16.0f, vertex.z() / 16.0f, 1);
                pos.mul(pose);

                Vector3f bodyPos = new Vector3f(pos.x(), pos.y(), pos.z());
                window.inv().transformPosition(bodyPos);

                // With body z at 0.2 and a layer-0 plane of 0.1328125, the vertex is pulled by
                // 0.0671875 along pullDir.
                if (bodyPos.z() > planeZ) {
                    float pull = bodyPos.z() - planeZ;
                    pos.x -= pullDir.x * pull;
                    pos.y -= pullDir.y * pull;
                    pos.z -= pullDir.z * pull;
                }

                // Positions are already transformed, so they are emitted directly.
                vertexConsumer.addVertex(pos.x(), pos.y(), pos.z(),
                    color, vertex.u(), vertex.v(), overlay, light,
                    quadNormal.x(), quadNormal.y(), quadNormal.z());
            }
        }
        ci.cancel();
    }

}
