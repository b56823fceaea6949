/*
 * Turns an Android Bitmap into a 1-bit, bottom-up bitmap with rows padded to 32 bits, then encodes
 * such a bitmap as ZPL ~DG ASCII-compressed text. The output of ImageFormatConvert, together with
 * its row width in bytes, is the input that GRFDataCompress expects. Both methods write into
 * buffers the caller allocates and return how many bytes they used, or a negative value for bad
 * input.
 */
package com.ralvedex.sdk.imageproc;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 图像转换为单色位图，以及ZPL ~DG图形数据的ASCII压缩
 */
public class GRFCompress {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 将图像转换为每像素1位的位图：每行补齐到32位，最左像素在最高位，1为白，0为黑，
     * 行序自下而上（与BMP相同）
     * @param image  图像
     * @param out    输出缓冲区，至少 高度*每行字节数
     * @return 写入的字节数，图像为空或缓冲区不足时返回负值
     */
    public int ImageFormatConvert(Bitmap image, byte[] out) {
        if (image == null || out == null)
            return -1;
        int width = image.getWidth();
        int height = image.getHeight();
        // Rows are rounded up to a multiple of 32 dots. For example, a width of 100 gives (131 /
        // 32) * 32 = 128 dots, which is 16 bytes.
        int widthBytes = ((width + 31) / 32) * 32 / 8;
        if (out.length < height * widthBytes)
            return -2;
        int[] pixels = new int[width];
        for (int row = 0; row < height; row++) {
            image.getPixels(pixels, 0, width, 0, row, width, 1);
            // Source row 0 is written to the last slot, so the bitmap ends up bottom-up.
            int dest = (height - 1 - row) * widthBytes;
            // The row is cleared first because only white bits are ORed in below; padding bits
            // past the width stay 0.
            for (int i = 0; i < widthBytes; i++)
                out[dest + i] = 0;
            for (int col = 0; col < width; col++) {
                int c = pixels[col];
                // The weights add up to 1000, so pure white gives a gray of 255 and pure black
                // gives 0.
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                // 透明或浅色像素为白
                if (Color.alpha(c) < 128 || gray >= 128)
                    out[dest + col / 8] |= (byte) (0x80 >> (col & 7));
            }
        }
        return height * widthBytes;
    }

    /**
     * 将前len字节编码为ZPL ~DG的ASCII压缩数据：大写十六进制，G-Y表示重复1-19次，g-z表示重复20-400次，
     * ','表示本行其余为0，'!'表示本行其余为F，':'表示重复上一行
     * @param src        位图数据
     * @param len        位图字节数
     * @param widthBytes 每行字节数
     * @param dst        输出缓冲区，至少 2*len
     * @return 写入的字节数
     */
    public int GRFDataCompress(byte[] src, int len, int widthBytes, byte[] dst) {
        if (src == null || dst == null || widthBytes <= 0)
            return -1;
        StringBuilder out = new StringBuilder();
        String prevRow = null;
        // The data is processed one row at a time. A final row shorter than widthBytes is encoded
        // with only the bytes it actually has.
        for (int offset = 0; offset < len; offset += widthBytes) {
            int rowLen = Math.min(widthBytes, len - offset);
            char[] row = new char[rowLen * 2];
            for (int i = 0; i < rowLen; i++) {
                // The high nibble is written first, so the byte 0xF0 becomes "F0"; masking with
                // 0x0F removes the sign bits of negative bytes.
                row[2 * i] = HEX[(src[offset + i] >> 4) & 0x0F];
                row[2 * i + 1] = HEX[src[offset + i] & 0x0F];
            }
            String rowStr = new String(row);
            // A row identical to the one before it costs a single ':'. prevRow is left unchanged
            // here, so a run of equal rows all compare against the same row.
            if (rowStr.equals(prevRow)) {
                out.append(':');
                continue;
            }
            prevRow = rowStr;
            int pos = 0;
            while (pos < row.length) {
                char c = row[pos];
                int run = 1;
                while (pos + run < row.length && row[pos + run] == c)
                    run++;
                // 连续到行尾的0或F用','或'!'代替；不满一行的末行不用，以免解码超过len
                if (pos + run == row.length && rowLen == widthBytes && (c == '0' || c == 'F')) {
                    out.append(c == '0' ? ',' : '!');
                } else {
                    appendRepeat(out, run);
                    out.append(c);
                }
                pos += run;
            }
        }
        for (int i = 0; i < out.length(); i++)
            dst[i] = (byte) out.charAt(i);
        return out.length();
    }

    /**
     * Writes the repeat-count prefix for a run of characters; a count of 1 writes nothing. For 45,
     * the code is 'g' + 2 - 1 = 'h', and the remaining 5 gives 'G' + 4 = 'K', so the prefix is
     * "hK". For 401, the code is 'z' (400) and then 'G' (1).
     */
    private static void appendRepeat(StringBuilder out, int count) {
        if (count == 1)
            return;
        for (; count > 400; count -= 400)
            out.append('z');
        if (count >= 20) {
            out.append((char) ('g' + count / 20 - 1));
            count %= 20;
        }
        if (count > 0)
            out.append((char) ('G' + count - 1));
    }
}
