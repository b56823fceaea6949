/*
 * Picks the orientation of the whole printout: as fed, or turned half a turn.
 */
package com.ralvedex.sdk.barcode.enumeration;

/**
 * 打印方向：0正常，1旋转180°
 */
public enum PrinterDirection {
    Normal, Rotation180
}
