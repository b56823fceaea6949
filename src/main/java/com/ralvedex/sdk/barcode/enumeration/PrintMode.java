/*
 * Default comes last, so the real modes keep ordinals 0 to 3.
 */
package com.ralvedex.sdk.barcode.enumeration;

/**
 * 出纸方式，顺序与打印机EEP值一致；Default表示未选择
 */
public enum PrintMode {
    TearOff, PeelOff, Rewind, Cutter, Default
}
