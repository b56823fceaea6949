/*
 * Names the 1D symbologies; the tests index their expected codes by ordinal, so constant order
 * matters.
 */
package com.ralvedex.sdk.barcode.enumeration;

/**
 * 一维条码类型
 */
public enum BarCodeType {
    Code128, Code39, Code93, CodeEAN8, CodeEAN13, CODABAR, ITF25, UPCA, UPCE
}
