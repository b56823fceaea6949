/*
 * Checks barcode parameters before commands are built. Data Matrix sizes are matched against the
 * square and rectangular ECC 200 tables, and a Rotation is turned into its numeric code.
 */
package com.ralvedex.sdk.imageproc;

import com.ralvedex.sdk.barcode.enumeration.Rotation;

/**
 * 条码参数处理
 */
public class DataProcess {
    /** ECC 200 正方形符号的行列数 */
    private static final int[] DM_SQUARE_SIZES = {10, 12, 14, 16, 18, 20, 22, 24, 26, 32, 36, 40, 44, 48, 52,
            64, 72, 80, 88, 96, 104, 120, 132, 144};
    /** ECC 200 长方形符号的行数和列数 */
    private static final int[][] DM_RECT_SIZES = {{8, 18}, {8, 32}, {12, 26}, {12, 36}, {16, 36}, {16, 48}};

    /**
     * 检查Data Matrix行列数是否为ECC 200规定的尺寸，0表示由打印机自动选择
     * @param rows  行数
     * @param cols  列数
     * @return true 有效
     */
    public boolean ValidRowsColumnsDM(int rows, int cols) {
        // Zero acts as a wildcard on either side. So (0, 0) matches 10x10, and (12, 0) matches the
        // square 12x12 before the rectangular table is reached.
        for (int size : DM_SQUARE_SIZES) {
            if ((rows == 0 || rows == size) && (cols == 0 || cols == size))
                return true;
        }
        // Rectangular sizes are matched as rows then columns, so 8x18 passes but 18x8 returns
        // false.
        for (int[] size : DM_RECT_SIZES) {
            if ((rows == 0 || rows == size[0]) && (cols == 0 || cols == size[1]))
                return true;
        }
        return false;
    }

    /**
     * 旋转角度参数：0 0°、1 90°、2 180°、3 270°
     */
    public int getAnglePara(Rotation rotate) {
        return rotate.getRotation();
    }
}
