/*
 * A player's shape: roundness from 0 (Wildfire's cube) to 1 (full dome); cleavage draws the bridge.
 */
package io.github.dorrovo.fgmplus.shape;

public final class ShapeData {
    public float roundness;
    public boolean cleavage;

    public ShapeData(float roundness, boolean cleavage) {
        this.roundness = roundness;
        this.cleavage = cleavage;
    }

    public ShapeData copy() {
        return new ShapeData(roundness, cleavage);
    }
}
