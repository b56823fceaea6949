/*
 * Shared base for the printer-language tests, where each test gets its own FakePrinter, opens it
 * for a language, drives one of the ILabel interfaces and compares printer.sent() with the
 * expected command text. The helpers print the same labels, ask the same queries and check the
 * same unsupported members for any language, returning the sent text for the caller to compare.
 * The query helpers depend on call order because the fake hands out queued answers in sequence.
 * Test files live in a per-test TemporaryFolder.
 */
package com.ralvedex.sdk.barcode.BarInstructionImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ralvedex.sdk.FakePrinter;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.barcode.enumeration.Area;
import com.ralvedex.sdk.barcode.enumeration.BarCodeType;
import com.ralvedex.sdk.barcode.enumeration.HRIPosition;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;
import com.ralvedex.sdk.barcode.enumeration.Rotation;
import com.ralvedex.sdk.exception.BarFunctionNoSupportException;
import com.ralvedex.sdk.unit.PrnUnit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test talks to its own fake printer over a real WifiConnect. */
@RunWith(RobolectricTestRunner.class)
public abstract class PrinterTestBase {
    /**
     * JUnit builds a new instance for every test method, so each test talks to a fake of its own.
     */
    protected final FakePrinter printer;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Made-up TrueType data: the version tag and a few bytes. */
    protected static final byte[] TTF = {0x00, 0x01, 0x00, 0x00, 0x00, 0x04, (byte) 0x80, (byte) 0xFF};

    /**
     * Wraps the checked IOException from FakePrinter so the constructor declares none; a failure
     * stops the test before it runs.
     */
    protected PrinterTestBase() {
        try {
            printer = new FakePrinter();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void closePrinter() throws Exception {
        // Runs after each test, pass or fail, so the fake is closed even when an assertion throws.
        printer.close();
    }

    /**
     * Prints one label in two columns (gap 16, width 300): text, a Code39 barcode, a QR code, a
     * rectangle, a line and a PNG image whose top row alone is black; returns what was sent.
     */
    protected String printTwoColumnLabel(InstructionType type, String font) throws Exception {
        BarPrinter bar = printer.open(type);
        ILabelEdit edit = bar.labelEdit();
        // Two columns of width 300 with a 16-dot gap. BPLZ output gives ^PW616 (2 × 300 + 16) and
        // repeats each field 316 dots to the right, so text at x 10 reappears at 326.
        edit.setColumn(2, 16);
        edit.setMeasuringUnit(PrnUnit.Dot);
        edit.setLabelSize(300, 200);
        edit.printText(10, 20, font, "AB", Rotation.Rotation90, 1, 2, 0);
        edit.printBarcode1D(10, 50, BarCodeType.Code39, Rotation.Rotation0, "123".getBytes(), 40,
                HRIPosition.AlignCenter, 2, 5);
        edit.printBarcodeQR(10, 100, Rotation.Rotation0, "QR", "M", 4, 2);
        edit.printRectangle(5, 5, 100, 60, 2);
        // The end point lies left of and below the start; in BPLZ this becomes a diagonal box from
        // 5,150 that is 100 wide and 10 high.
        edit.printLine(105, 150, 5, 160, 2);
        edit.printImage(200, 20, FakePrinter.png(8, 8, 0));
        // The first argument is the copy count, seen as ^PQ2 in the BPLZ output.
        bar.labelControl().print(2, 1);
        return printer.sent();
    }

    /** Prints "1" in each barcode type; returns what was sent. */
    protected String printEveryBarcodeType(InstructionType type) throws Exception {
        ILabelEdit edit = printer.open(type).labelEdit();
        // Same position, height 10 and HRI off for every type, so the outputs differ only in the
        // barcode command.
        for (BarCodeType code : BarCodeType.values())
            edit.printBarcode1D(0, 0, code, Rotation.Rotation0, "1".getBytes(), 10, HRIPosition.None, 2, 4);
        return printer.sent();
    }

    /**
     * The area, line-wrap and dotted-line members that BPLZ, BPLE, BPLT and BPLA have no command
     * for: the three set...Area members throw areaException, the others IllegalArgumentException.
     */
    protected static void assertAreaMembersUnsupported(ILabelEdit edit, Class<? extends Exception> areaException) {
        // The caller chooses the exception expected from the three area setters; the remaining
        // members always expect IllegalArgumentException.
        assertThrows(areaException, () -> edit.setTextArea(0, 0, 100, 50, Area.Left, 0, "A", 0, 0));
        assertThrows(areaException, () -> edit.setMultiArea(0, 0, 100, 50, Area.Left, "A", 100, 50, 0, false, false, 0));
        assertThrows(areaException, () -> edit.setBarcode1DArea(0, 0, 100, 50, Area.Left, BarCodeType.Code128,
                Rotation.Rotation0, "1", 10, HRIPosition.None, 2, 4));
        assertThrows(IllegalArgumentException.class,
                () -> edit.printTextLineWrap(0, 0, "A", 100, 50, 0, false, false, 0));
        assertThrows(IllegalArgumentException.class,
                () -> edit.printTextAreaAlign(0, 0, 100, 50, Area.Left, "A", 100, 50, 0, false, false, 0, false));
        assertThrows(IllegalArgumentException.class, () -> edit.printBarcode1DAreaAlign(0, 0, 100, 50, Area.Left,
                BarCodeType.Code128, Rotation.Rotation0, "1", 10, HRIPosition.None, 2, 4, false));
        assertThrows(IllegalArgumentException.class, () -> edit.printDottedLine(0, 0, 10, 0, 1));
    }

    /** 2008-02-02 17:05:09 */
    protected static Calendar clock() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, so 1 is February, which BPLZ sends as ^ST2,2,2008,17,5,9;
        // milliseconds keep their current value.
        calendar.set(2008, 1, 2, 17, 5, 9);
        return calendar;
    }

    /** Asks every status flag once, in this order, and names the ones that are set. */
    protected static String statusFlags(ILabelQuery query) throws Exception {
        // The initializer calls the queries left to right, so this is the order in which queued
        // printer answers are consumed.
        boolean[] set = {query.isReadyToPrint(), query.isPaused(), query.isPaperOut(), query.isHeadTooHot(),
                query.isHeadOpened(), query.isReceiveBufferFull(), query.isRibbonOut(), query.isCutterError(),
                query.isPrinterBusy(), query.hasOtherError(), query.isPaperNearOut(), query.isRibbonNearOut()};
        String[] names = {"ready", "paused", "paperOut", "headTooHot", "headOpened", "bufferFull", "ribbonOut",
                "cutterError", "busy", "otherError", "paperNearOut", "ribbonNearOut"};
        StringBuilder flags = new StringBuilder();
        // A space goes before every name but the first, so no flags yields "" and one flag yields
        // just its name.
        for (int i = 0; i < set.length; i++)
            if (set[i])
                flags.append(flags.length() > 0 ? " " : "").append(names[i]);
        return flags.toString();
    }

    /** An 8 x 1 one-bit BMP file. */
    protected static byte[] bmp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 1, BufferedImage.TYPE_BYTE_BINARY), "bmp", out);
        return out.toByteArray();
    }

    /** A 16 x 1 black-and-white PCX file: 128-byte header, then the line as two literal bytes. */
    protected static byte[] pcx() {
        // 130 bytes are the 128-byte header plus one scan line of two bytes.
        byte[] pcx = new byte[130];
        pcx[0] = 0x0A; // manufacturer
        pcx[1] = 5; // version
        pcx[2] = 1; // run-length encoding
        pcx[3] = 1; // bits per pixel
        // With x min left at 0, the width is x max + 1 = 16 pixels, which at one bit per pixel
        // fills the two bytes per line.
        pcx[8] = 15; // x max
        pcx[65] = 1; // colour planes
        pcx[66] = 2; // bytes per line
        // Both bytes are below 0xC0, so run-length decoding reads them as literal pixel bytes
        // rather than run counts.
        pcx[128] = 0x0F;
        pcx[129] = 0x3C;
        return pcx;
    }

    /** Writes the bytes into a file in the test's own folder; returns its path. */
    protected String file(byte[] data) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), data);
        return file.getPath();
    }

    /** The bytes as the printer's received text shows them, one char per byte. */
    protected static String text(byte[] data) {
        // ISO-8859-1 maps each byte 0–255 to the char of the same value, so binary payloads
        // compare exactly with the received text.
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    /** For the languages without stored formats: every ILabelFormat member reports it, nothing is sent. */
    protected void assertStoredFormatsUnsupported(InstructionType type) throws Exception {
        ILabelFormat formats = printer.open(type).labelFormat();
        assertThrows(BarFunctionNoSupportException.class, () -> formats.downloadFormat(file(TTF)));
        assertThrows(BarFunctionNoSupportException.class, () -> formats.downloadFormat(TTF));
        assertThrows(BarFunctionNoSupportException.class,
                () -> formats.printStoredFormat("A", Collections.singletonMap("1", "A")));
        // The empty log shows that every member refuses before writing anything.
        assertEquals("", printer.sent());
    }

    /** Asks the printer settings in this order and lists the answers. */
    protected static String settings(ILabelQuery query) throws Exception {
        // Concatenation evaluates left to right, so the getters run in this written order against
        // the queued answers.
        return "speed " + query.getPrintSpeed() + ", density " + query.getPrintDensity()
                + ", paper " + query.getPaperMode() + ", resolution " + query.getResolution()
                + ", sensor " + query.getSensorMode() + ", length " + query.getLabellength()
                + ", tear " + query.getTearOffset() + ", mode " + query.getPrintMode()
                + ", method " + query.getPrintMethod() + ", vertical " + query.getPrintVerticalOffset()
                + ", horizontal " + query.getprintHorizontalOffset() + ", direction " + query.getPrintDirection();
    }
}
