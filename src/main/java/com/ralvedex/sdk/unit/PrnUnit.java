/*
 * Defines the printer's unit of measure, offering dots as its only unit.
 */
package com.ralvedex.sdk.unit;

/**
 * 打印机计量单位
 */
public enum PrnUnit {
    Dot
}
