/*
 * Gives the rotation of a field. Each constant carries a command code equal to its ordinal, and
 * DataProcess.getAnglePara returns that code.
 */
package com.ralvedex.sdk.barcode.enumeration;

/**
 * 旋转角度：0 0°、1 90°、2 180°、3 270°
 */
public enum Rotation {
    Rotation0(0), Rotation90(1), Rotation180(2), Rotation270(3);

    private final int rotation;

    Rotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }
}
