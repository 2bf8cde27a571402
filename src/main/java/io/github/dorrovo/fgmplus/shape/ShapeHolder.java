/*
 * Declares a getter and setter pair for a ShapeData value.
 */
package io.github.dorrovo.fgmplus.shape;

public interface ShapeHolder {
    ShapeData fgmplus$getShape();

    void fgmplus$setShape(ShapeData shape);
}
