package com.ralvedex.sdk.barcode.BarInstructionImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ralvedex.sdk.FakePrinter;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.enumeration.Area;
import com.ralvedex.sdk.barcode.enumeration.BarCodeType;
import com.ralvedex.sdk.barcode.enumeration.HRIPosition;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;
import com.ralvedex.sdk.barcode.enumeration.Rotation;
import com.ralvedex.sdk.exception.BarFunctionNoSupportException;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelConfig;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelControl;
import com.ralvedex.sdk.barcode.enumeration.PaperMode;
import com.ralvedex.sdk.barcode.enumeration.PrintMethod;
import com.ralvedex.sdk.barcode.enumeration.PrintMode;
import com.ralvedex.sdk.barcode.enumeration.PrinterDirection;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.Map;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Arrays;
import java.io.IOException;

import org.junit.Test;

public class BPLCTest extends PrinterTestBase {
    private static final String RESET = "SETBOLD  0\r\nSET-TEXT-REVERSE 0\r\n";

    @Test
    public void printsTwoColumnLabel() throws Exception {
        // the top row of the image comes first
        assertEquals("! 0 200 200 200 1\r\nIN-DOTS\r\nPW 616\r\nPH 200\r\n"
                + "TEXT90 7 2 10 20 AB\r\n"
                + "BT 7 0 5\r\nBARCODE 39 2 2 40 10 50 123\r\nBT 7 0 5\r\nBARCODE 39 2 2 40 326 50 123\r\n"
                + "B QR 10 100 M 2 U 4\r\nMA,QR\r\nENDQR\r\nB QR 326 100 M 2 U 4\r\nMA,QR\r\nENDQR\r\n"
                + "BOX 5 5 105 65 2\r\nBOX 321 5 421 65 2\r\n"
                + "LINE 105 150 5 160 2\r\nLINE 421 150 321 160 2\r\n"
                + "EG 4 2 200 20 FF00000000000000\r\nEG 4 2 516 20 FF00000000000000\r\n"
                + "FORM\r\nPRINT\r\n", printTwoColumnLabel(InstructionType.BPLC, "7"));
    }

    @Test
    public void printsEveryBarcodeType() throws Exception {
        String[] codes = {"128", "39", "93", "EAN8", "EAN13", "CODABAR", "I2OF5C", "UPCA", "UPCE"};
        StringBuilder expected = new StringBuilder();
        for (BarCodeType type : BarCodeType.values()) {
            expected.append("BT OFF\r\nBARCODE ").append(codes[type.ordinal()]).append(" 2 1 10 0 0 1\r\n");
        }
        assertEquals(expected.toString(), printEveryBarcodeType(InstructionType.BPLC));
    }

    @Test
    public void printsOtherTextFieldsAndShapes() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLC).labelEdit();
        edit.printText(1, 2, "F.TTF", "S", Rotation.Rotation180, 3, 4, 0);
        edit.printText(1, 2, "7", "B", Rotation.Rotation0, 1, 2, 1, 1);
        edit.textMulti(0, 0, "AAAAAAAAAAAAB", 100, 0, true, false, 4);
        edit.printTextLineWrap(0, 0, "AAAAAAAAAAAAB", 100, 20, 0, false, true, 4);
        edit.setTextArea(0, 0, 200, 50, Area.Middle, 0, "AB", 0, 0);
        edit.setBarcode1DArea(0, 0, 300, 100, Area.Middle, BarCodeType.Code128, Rotation.Rotation0, "AB12", 40,
                HRIPosition.None, 2, 4);
        edit.printBarcode1DAreaAlign(0, 0, 300, 100, Area.Right, BarCodeType.Code128, Rotation.Rotation0,
                "123456", 40, HRIPosition.AlignCenter, 2, 4, true);
        edit.printWaterMark(1, 2, "7", 2, "WM", 1, 1, 50);
        edit.printBarcodePDF417(1, 2, Rotation.Rotation0, "PDF", 3, 2, 10, 5, 4);
        edit.printStoredImage(1, 2, "LOGO.PCX");
        edit.printTriangle(0, 0, 10, 0, 0, 10, 1);
        assertEquals("ROTATE 180\r\nSCALE-TEXT F.TTF 3 4 1 2 S\r\n"
                + "SET-TEXT-REVERSE 1\r\nSETBOLD  1\r\nTEXT 7 2 1 2 B\r\nSETBOLD  0\r\nSET-TEXT-REVERSE  0\r\n"
                + "SETBOLD  1\r\nTEXT 55 0 0 0 AAAAAAAAAAAA\r\nTEXT 55 0 0 20 B\r\n" + RESET
                + "SET-TEXT-REVERSE 1\r\nTEXT 55 0 0 0 AAAAAAAAAAAA\r\n" + RESET
                + "TEXT 55 0 92 17 AB\r\n" + RESET + "\r\n"
                + "BT OFF\r\nBARCODE 128 2 1 40 31 5 AB12\r\n"
                + "BT 7 0 5\r\nBARCODE 128 2 1 40 94 20 123456\r\n"
                + "BACKGROUND 50\r\nSETBOLD  1\r\nSETMAG 1 1\r\nBKT 7 2 1 2 WM\r\nSETBOLD  0\r\nSETMAG 0 0\r\n"
                + "B PDF-417 1 2 XD 2 YD 10 C 4 S 3\r\nPDF\r\nENDPDF\r\n"
                + "PCX 1 2 !<LOGO.PCX\r\n"
                + "LINE 0 0 10 0 1\r\nLINE 0 0 0 10 1\r\nLINE 10 0 0 10 1\r\n", printer.sent());
    }

    @Test
    public void alignedAreasPlaceEachLineByItsOwnWidth() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLC).labelEdit();
        // twelve 8-dot letters fill 96 of the 100 dots, the four left over go on a 32-dot line
        edit.setMultiArea(0, 0, 200, 100, Area.Middle, "AAAAAAAAAAAABBBB", 100, 100, 0, false, false, 0);
        edit.printTextAreaAlign(0, 0, 200, 100, Area.Right, "AAAAAAAAAAAABBBB", 100, 100, 0, false, false, 0, false);
        assertEquals("TEXT 55 0 52 34 AAAAAAAAAAAA\r\nTEXT 55 0 84 50 BBBB\r\n" + RESET
                + "TEXT 55 0 102 3 AAAAAAAAAAAA\r\nTEXT 55 0 166 19 BBBB\r\n" + RESET, printer.sent());
    }

    @Test
    public void alignedAreaKeepsALineThatReachesTheHeight() throws Exception {
        // two 16-dot lines fill a 32-dot area exactly; the third does not fit
        printer.open(InstructionType.BPLC).labelEdit().printTextAreaAlign(0, 0, 200, 100, Area.Left,
                "AAAAAAAAAAAABBBBBBBBBBBBCCCC", 100, 32, 0, false, false, 0, false);
        assertEquals("TEXT 55 0 2 3 AAAAAAAAAAAA\r\nTEXT 55 0 2 19 BBBBBBBBBBBB\r\n" + RESET, printer.sent());
    }

    @Test
    public void reportsMembersWithoutCommand() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLC).labelEdit();
        assertThrows(BarFunctionNoSupportException.class, () -> edit.printEllipse(0, 0, 10, 10, 1));
        assertThrows(BarFunctionNoSupportException.class, edit::clearPrintBuffer);
        assertThrows(IllegalArgumentException.class, () -> edit.printDottedLine(0, 0, 10, 0, 1));
        assertThrows(BarFunctionNoSupportException.class, () -> edit.printBarcodeMaxiCode(0, 0, "MAXI", 2));
        assertThrows(BarFunctionNoSupportException.class,
                () -> edit.printBarcodeDataMatrix(0, 0, Rotation.Rotation0, "DM", 0, 0, 4));
        assertThrows(BarFunctionNoSupportException.class, () -> edit.selectPrinterCodepage(5));
        assertThrows(BarFunctionNoSupportException.class, () -> edit.setEnglishFont("A", 0));
        assertEquals("", printer.sent());
    }

    @Test
    public void rejectsHarmlessMistakes() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLC).labelEdit();
        assertThrows(IllegalArgumentException.class, () -> edit.printText(0, 0, "7", "", Rotation.Rotation0, 1, 1, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.printStoredImage(0, 0, "LOGO.BMP"));
        assertThrows(IllegalArgumentException.class,
                () -> edit.printBarcodeQR(0, 0, Rotation.Rotation180, "QR", "M", 4, 2));
        assertEquals("", printer.sent());
    }

    @Test
    public void controlsThePrinter() throws Exception {
        ILabelControl control = printer.open(InstructionType.BPLC).labelControl();
        control.print(1, 0);
        control.feedLabel();
        // cut has no command: it reports "not supported" in the log and sends nothing
        control.cut();
        control.calibrate();
        control.reboot();
        control.printSelfCheckingPaper();
        control.PrintConfiguration();
        assertThrows(IOException.class, control::cancelPrint);
        assertThrows(BarFunctionNoSupportException.class, control::selfCheck);
        assertEquals("FORM\r\nPRINT90\r\n\f! U1 MEDIA-CALIBRATE\r\n! U1 do \"device.reset\" \"\"\r\n"
                + "! U1 PRN-CONFIG-LIST\r\n! U1 PRN-CONFIG-LIST\r\n", printer.sent());
    }

    @Test
    public void configuresThePrinter() throws Exception {
        ILabelConfig config = printer.open(InstructionType.BPLC).labelConfig();
        config.restoreDefaults();
        config.deleteFile("A.FMT");
        config.formatFlash();
        config.setClock(clock());
        config.setPrintSpeed(0);
        config.setPrintDensity(15);
        config.setPrintDensity(30);
        config.setPrintDensity(0);
        config.setPaperMode(PaperMode.WebSensing);
        config.setPaperMode(PaperMode.Continue);
        config.setPaperMode(PaperMode.MarkSensing);
        config.setPrintMode(PrintMode.TearOff, PrintMethod.ThermalTransfer);
        config.setPrintMode(PrintMode.Cutter, PrintMethod.ThermalTransfer);
        config.setPrintDirection(PrinterDirection.Normal);
        config.setPrintDirection(PrinterDirection.Rotation180);
        assertThrows(BarFunctionNoSupportException.class, () -> config.setLabelOffset(1, 1));
        assertThrows(BarFunctionNoSupportException.class, () -> config.setReference(1, 1));
        assertThrows(BarFunctionNoSupportException.class,
                () -> config.setPrintMode(PrintMode.TearOff, PaperMode.Continue, PrintMethod.DirectThermal));
        assertThrows(BarFunctionNoSupportException.class,
                () -> config.setPrintMode(PrintMode.TearOff, PrintMethod.DirectThermal, 5));
        assertEquals("RECOVER-FACTORY\r\n! U1 DEL A.FMT\r\n! U1 DEL *.*\r\n"
                + "! U1\r\nSET-DATE 2-2-2008\r\n! U1\r\nSET-TIME 17:5:9\r\n! U1 SPEED 1\r\n"
                + "! U1 TONE 50\r\n! U1 TONE 200\r\n! U1 TONE -99\r\n"
                + "! U1 MN W 0\r\n! U1 MN N 0\r\n! U1 MN M 0\r\n"
                + "! U1 PRINT-MODE T N\r\n! U1 PRINT-MODE C N\r\n"
                + "! U1 PRINT-ORIENT N\r\n! U1 PRINT-ORIENT I\r\n", printer.sent());
    }

    @Test
    public void readsTheStatusFlags() throws Exception {
        String clear = "\u0002030,0,0,1245,000,0,0,0,000,0,0,0\u0003\r\n\u0002001,0,0,0,0,2,6,0,00000000,0,000\u0003\r\n";
        String faults = "\u0002030,1,1,1245,002,1,0,0,000,0,0,1\u0003\r\n\u0002001,0,1,1,0,2,6,0,00000000,1,000\u0003\r\n";
        for (int i = 0; i < 8; i++)
            printer.answer("HOST-STATUS", clear);
        for (int i = 0; i < 8; i++)
            printer.answer("HOST-STATUS", faults);
        ILabelQuery query = printer.open(InstructionType.BPLC).labelQuery();
        assertEquals("ready", statusFlags(query));
        assertEquals("paused paperOut headTooHot headOpened bufferFull ribbonOut busy", statusFlags(query));
        assertThrows(IOException.class, () -> query.getPrinterStatus(new byte[1]));
    }

    @Test
    public void readsPrinterSettings() throws Exception {
        printer.answer("~WN01@version~", "C1.0\r\n").answer("PrinterName", "CP\r\n")
                .answer("Serial0", "C55\r\n")
                .answer("eep,r,0x0f,0,15", "=007F\r\n").answer("\u001bj\u0012", "\u0002\u0000")
                .answer("eep,r,18,0,7", "=0008\r\n").answer("eep,r,2B,0,2", "=0000\r\n")
                .answer("\u001b^\u0000", "\u0040\u0006")
                .answer("eep,r,01,0,7", "=0081\r\n").answer("eep,r,1C,4,7", "=0000\r\n")
                .answer("eep,r,0D,0,1", "=0000\r\n").answer("eep,r,01,8,15", "=0004\r\n")
                .answer("eep,r,0C,0,15", "=0000\r\n").answer("eep,r,48,0,1", "=0000\r\n");
        ILabelQuery query = printer.open(InstructionType.BPLC).labelQuery();
        assertEquals(InstructionType.BPLC, query.getPrinterLanguage());
        assertEquals("C1.0", query.getFirmwareVersion());
        assertEquals("CP", query.getPrinterName());
        assertEquals("C55", query.getSerialNumber());
        assertEquals("1.0", query.getSDKVersion());
        // no density query: it reports "not supported" in the log and gives 0
        assertEquals("speed 5, density 0, paper WebSensing, resolution 203, sensor Reflective, "
                + "length 200, tear -1, mode TearOff, method DirectThermal, vertical 4, horizontal 0, direction Normal",
                settings(query));
    }

    @Test
    public void readsFileListsAndMemory() throws Exception {
        String listing = "DIR E:\r\n  A.FMT    100\r\n  LOGO.PCX 200\r\n  B.BMP 50\r\n  F.TTF 300\r\n  G.CSF 10\r\n 5000 Free\r\n";
        printer.answer("DIR", listing).answer("DIR", listing).answer("DIR", listing)
                .answer("memory.flash_free", "\"5120B Free").answer("memory.ram_free", "\"  2048 bytes Free");
        ILabelQuery query = printer.open(InstructionType.BPLC).labelQuery();
        assertEquals(new HashSet<>(Arrays.asList("A.FMT")), query.getFormatFileName());
        assertEquals(new HashSet<>(Arrays.asList("LOGO.PCX", "B.BMP")), query.getImageFileName());
        assertEquals(new HashSet<>(Arrays.asList("F.TTF", "G.CSF")), query.getFontFileName());
        Map<String, Integer> memory = new HashMap<>();
        memory.put("Flash", 5120);
        memory.put("RAM", 2048);
        assertEquals(memory, query.getRemainingMemory());
        assertThrows(BarFunctionNoSupportException.class, () -> query.getFormatFileContent("A.FMT"));
    }

    @Test
    public void downloadsAndPrintsStoredFormats() throws Exception {
        byte[] format = "! DF SHIP.FMT\r\n! 0 200 200 210 1\r\nTEXT 4 0 30 40 \\\\\r\nFORM\r\nPRINT\r\n".getBytes();
        ILabelFormat formats = printer.open(InstructionType.BPLC).labelFormat();
        formats.downloadFormat(file(format));
        formats.downloadFormat(format);
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("1", "A");
        fields.put("2", "B");
        formats.printStoredFormat("SHIP.FMT", fields);
        assertThrows(IllegalArgumentException.class, () -> formats.printStoredFormat(null, fields));
        assertEquals(text(format) + text(format) + "! UF SHIP.FMT\r\nA\r\nB\r\n", printer.sent());
    }

    @Test
    public void downloadsFontsAndImages() throws Exception {
        byte[] pcx = pcx();
        ILabelImageAndFont fonts = printer.open(InstructionType.BPLC).labelImageAndFont();
        fonts.downloadTTF(file(TTF), "FONT");
        fonts.downloadTTF(TTF, "FONT");
        fonts.downloadPCX(file(pcx), "LOGO");
        fonts.downloadPCX(pcx, "LOGO");
        assertThrows(IllegalArgumentException.class, () -> fonts.downloadTTF(TTF, null));
        assertThrows(BarFunctionNoSupportException.class, () -> fonts.downloadBMP(file(bmp()), "LOGO"));
        assertThrows(BarFunctionNoSupportException.class, () -> fonts.downloadBMP(bmp(), "LOGO"));
        // the checksum makes the byte sum 0 modulo 65536: TTF sums to 0x184, PCX to 0x6E
        String ttf = "! CISDF\r\nFONT.TTF\r\n00000008\r\nfe7c\r\n" + text(TTF);
        String image = "! CISDF\r\nLOGO.PCX\r\n00000082\r\nff92\r\n" + text(pcx);
        assertEquals(ttf + ttf + image + image, printer.sent());
    }

    @Test
    public void downloadsEmptyFiles() throws Exception {
        BarPrinter bar = printer.open(InstructionType.BPLC);
        bar.labelFormat().downloadFormat(file(new byte[0]));
        bar.labelImageAndFont().downloadTTF(file(new byte[0]), "FONT");
        bar.labelImageAndFont().downloadPCX(file(new byte[0]), "LOGO");
        assertEquals("! CISDF\r\nFONT.TTF\r\n00000000\r\n0000\r\n! CISDF\r\nLOGO.PCX\r\n00000000\r\n0000\r\n",
                printer.sent());
    }
}
