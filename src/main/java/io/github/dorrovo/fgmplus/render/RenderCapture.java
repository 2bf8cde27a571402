/*
 * Body windows: a captured body pose and shape, bound to the next two BreastModels built as layer 0
 * (skin) and 1 (jacket), kept weakly as Wildfire draws them later.
 */
package io.github.dorrovo.fgmplus.render;

import com.wildfire.client.render.BreastModel;

import io.github.dorrovo.fgmplus.shape.ShapeData;

import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public final class RenderCapture {
    private static final Map<BreastModel, BodyWindow> WINDOWS = new WeakHashMap<>();
    private static BodyWindow current;

    public record BodyWindow(Matrix4f view, @Nullable Matrix4f inv, int layerIndex, float roundness, boolean cleavage) {
    }

    public static void capture(Matrix4f bodyPose, @Nullable ShapeData shape) {
        Matrix4f view = new Matrix4f(bodyPose);
        Matrix4f inv = view.determinant() == 0 ? null : view.invert(new Matrix4f());
        current = new BodyWindow(view, inv, 0, shape == null ? 0 : shape.roundness, shape != null && shape.cleavage);
    }

    public static void registerCommand(BreastModel model) {
        BodyWindow w = current;
        if (w == null) return;
        WINDOWS.put(model, w);
        // Used up after the jacket: a model built with no capture gets no window.
        current = w.layerIndex() > 0 ? null : new BodyWindow(w.view(), w.inv(), 1, w.roundness(), w.cleavage());
    }

    @Nullable
    public static BodyWindow forCommand(BreastModel model) {
        return WINDOWS.get(model);
    }
}
