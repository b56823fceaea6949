/*
 * Chooses where content sits inside an area: left, centred or right.
 */
package com.ralvedex.sdk.barcode.enumeration;

/**
 * 区域内对齐方式
 */
public enum Area {
    Left, Middle, Right
}
