/*
 * Holds one global debugPlane flag; volatile makes writes visible across threads.
 */
package io.github.dorrovo.fgmplus.shape;

public final class ShapeRenderState {
    public static volatile boolean debugPlane;

    private ShapeRenderState() {
    }
}
