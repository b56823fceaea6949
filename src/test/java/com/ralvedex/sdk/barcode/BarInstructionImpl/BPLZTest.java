package com.ralvedex.sdk.barcode.BarInstructionImpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralvedex.sdk.FakePrinter;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.enumeration.BarCodeType;
import com.ralvedex.sdk.barcode.enumeration.HRIPosition;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;
import com.ralvedex.sdk.barcode.enumeration.Rotation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BPLZTest {
    private final FakePrinter printer;

    public BPLZTest() throws Exception {
        printer = new FakePrinter();
    }

    @After
    public void tearDown() throws Exception {
        printer.close();
    }

    /** Decodes ZPL ~DG ASCII data (hex digits, G-Y/g-z repeat counts, ',' '!' ':') into bytes. */
    static byte[] decodeGrf(String data, int widthBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder row = new StringBuilder();
        String previous = null;
        int count = 0;
        for (char c : data.toCharArray()) {
            if (c >= 'G' && c <= 'Y') {
                count += c - 'F';
                continue;
            }
            if (c >= 'g' && c <= 'z') {
                count += (c - 'f') * 20;
                continue;
            }
            if (c == ':')
                row.append(previous);
            else if (c == ',' || c == '!')
                while (row.length() < widthBytes * 2)
                    row.append(c == ',' ? '0' : 'F');
            else
                for (int i = 0; i < Math.max(count, 1); i++)
                    row.append(c);
            count = 0;
            if (row.length() == widthBytes * 2) {
                for (int i = 0; i < row.length(); i += 2)
                    out.write(Integer.parseInt(row.substring(i, i + 2), 16));
                previous = row.toString();
                row.setLength(0);
            }
        }
        assertEquals("no partial row", 0, row.length());
        return out.toByteArray();
    }

    private static Bitmap image(int width, int... blackPerRow) {
        Bitmap bitmap = Bitmap.createBitmap(width, blackPerRow.length, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int row = 0; row < blackPerRow.length; row++)
            for (int col = 0; col < blackPerRow[row]; col++)
                bitmap.setPixel(col, row, Color.BLACK);
        return bitmap;
    }

    @Test
    public void printsLabelWithTextBarcodeAndImage() throws Exception {
        BarPrinter bar = printer.open(InstructionType.BPLZ);
        ILabelEdit edit = bar.labelEdit();
        edit.setLabelSize(400, 240);
        edit.printText(10, 20, "0", "Hello", Rotation.Rotation0, 30, 40, 0);
        edit.printBarcode1D(10, 80, BarCodeType.Code128, Rotation.Rotation0, "12345".getBytes(), 50,
                HRIPosition.AlignCenter, 2, 6);
        // rows from the top: white, white, black, 8 black dots, 8 black dots, 88 black dots
        edit.printImage(10, 150, image(96, 0, 0, 96, 8, 8, 88));
        bar.labelControl().print(1, 1);
        String sent = printer.sent();

        String head = "^XA^PW400^LL240\r\n"
                + "^A@N,40,30,0^FO10,20^FH_^FD\r\nHello^FS\r\n"
                + "^FO10,80^BY2,3.0^BCN,50,Y,N,N,N^FH_^FD12345^FS"
                + "~DGR:PRNBUF.GRF,72,12,";
        String tail = "^FO10,150^XGR:PRNBUF.GRF,1,1^FS^PQ1,0,1,N^XZ\r\n";
        assertTrue(sent, sent.startsWith(head));
        assertTrue(sent, sent.endsWith(tail));
        byte[] dots = decodeGrf(sent.substring(head.length(), sent.length() - tail.length()), 12);
        byte[] expected = new byte[72];
        for (int i = 24; i < 36; i++)
            expected[i] = (byte) 0xFF;
        expected[36] = (byte) 0xFF;
        expected[48] = (byte) 0xFF;
        for (int i = 60; i < 71; i++)
            expected[i] = (byte) 0xFF;
        assertArrayEquals(expected, dots);
    }
}
