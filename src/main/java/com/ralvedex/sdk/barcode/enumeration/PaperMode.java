/*
 * Because ordinals follow the printer's stored values, reordering the constants changes which mode
 * a value maps to.
 */
package com.ralvedex.sdk.barcode.enumeration;

/**
 * 打印介质类型，顺序与打印机EEP值一致：0连续纸，1黑标纸，2间隙纸；NotContinue表示未选择
 */
public enum PaperMode {
    Continue, MarkSensing, WebSensing, NotContinue
}
