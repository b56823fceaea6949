/*
 * Offers only two choices: no readable text (0) or readable text centred (2).
 */
package com.ralvedex.sdk.barcode.enumeration;

/**
 * 可阅读字符位置，type为BPLT的可读字符参数
 */
public enum HRIPosition {
    None(0), AlignCenter(2);

    private final int type;

    HRIPosition(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
