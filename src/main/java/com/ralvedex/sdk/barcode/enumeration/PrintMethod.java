/*
 * Default comes after the two real methods, so their ordinals stay 0 and 1.
 */
package com.ralvedex.sdk.barcode.enumeration;

/**
 * 打印方式：0热敏，1热转印；Default表示未选择
 */
public enum PrintMethod {
    DirectThermal, ThermalTransfer, Default
}
