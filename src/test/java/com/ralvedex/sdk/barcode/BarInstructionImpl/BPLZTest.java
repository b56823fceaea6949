package com.ralvedex.sdk.barcode.BarInstructionImpl;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralvedex.sdk.FakePrinter;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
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

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.Map;
import java.util.HashSet;
import java.util.HashMap;
import java.util.Arrays;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BPLZTest extends PrinterTestBase {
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

    @Test
    public void printsLabelWithTextBarcodeAndImage() throws Exception {
        BarPrinter bar = printer.open(InstructionType.BPLZ);
        ILabelEdit edit = bar.labelEdit();
        edit.setLabelSize(400, 240);
        edit.printText(10, 20, "0", "Hello", Rotation.Rotation0, 30, 40, 0);
        edit.printBarcode1D(10, 80, BarCodeType.Code128, Rotation.Rotation0, "12345".getBytes(), 50,
                HRIPosition.AlignCenter, 2, 6);
        // rows from the top: white, white, black, 8 black dots, 8 black dots, 88 black dots
        edit.printImage(10, 150, FakePrinter.bitmap(96, 0, 0, 96, 8, 8, 88));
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

    @Test
    public void printsTwoColumnLabel() throws Exception {
        // the top row of the image comes first
        assertEquals("^XA^PW616^LL200\r\n"
                + "^A@R,2,1,0^FO10,20^FH_^FD\r\nAB^FS\r\n^A@R,2,1,0^FO326,20^FH_^FD\r\nAB^FS\r\n"
                + "^FO10,50^BY2,2.5^B3N,N,40,Y,N^FH_^FD123^FS^FO326,50^BY2,2.5^B3N,N,40,Y,N^FH_^FD123^FS"
                + "^FO10,100^BQN,2,4,M^FH_^FDQA,QR^FS^FO326,100^BQN,2,4,M^FH_^FDQA,QR^FS"
                + "^FO5,5^GB100,60,2^FS\r\n^FO321,5^GB100,60,2^FS\r\n"
                + "^FO5,150^GD100,10,2,B,R^FS^FO321,150^GD100,10,2,B,R^FS"
                + "~DGR:PRNBUF.GRF,8,4,HF,,"
                + "^FO200,20^XGR:PRNBUF.GRF,1,1^FS^FO516,20^XGR:PRNBUF.GRF,1,1^FS"
                + "^PQ2,0,1,N^XZ\r\n", printTwoColumnLabel(InstructionType.BPLZ, "0"));
    }

    @Test
    public void printsEveryBarcodeType() throws Exception {
        String[] commands = {"^BCN,10,N,N,N,N", "^B3N,N,10,N,N", "^BAN,10,N,N,N", "^B8N,10,N,N",
                "^BEN,10,N,N", "^BKN,N,10,N,N,A,A", "^B2N,10,N,N,N", "^BUN,10,N,N,Y", "^B9N,10,N,N,Y"};
        StringBuilder expected = new StringBuilder();
        for (BarCodeType type : BarCodeType.values()) {
            expected.append("^FO0,0^BY2,2.0").append(commands[type.ordinal()]).append("^FH_^FD1^FS");
        }
        assertEquals(expected.toString(), printEveryBarcodeType(InstructionType.BPLZ));
    }

    @Test
    public void printsOtherFieldsAndShapes() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLZ).labelEdit();
        edit.printBarcodePDF417(1, 2, Rotation.Rotation180, "PDF", 3, 2, 10, 5, 4);
        edit.printBarcodeMaxiCode(1, 2, "MAXI", 2);
        edit.printBarcodeDataMatrix(1, 2, Rotation.Rotation270, "DM", 8, 18, 4);
        edit.printStoredImage(1, 2, "R:LOGO.GRF");
        edit.printEllipse(1, 2, 30, 20, 2);
        edit.printTriangle(0, 0, 10, 0, 0, 10, 1);
        edit.printWaterMark(1, 2, "0", 10, "WM", 20, 30, 50);
        edit.selectPrinterCodepage(-65291);
        edit.selectPrinterCodepage(0xFF01);
        edit.selectPrinterCodepage(13);
        assertEquals("^FO1,2^BY2^B7I,10,3,4,5,N^FH_^FDPDF^FS"
                + "^FO1,2^BD2,1,1^FH_^FDMAXI^FS"
                + "^FO1,2^BXB,4,,18,8,,,2^FH_^FDDM^FS\r\n"
                + "^FO1,2^IMR:LOGO.GRF^FS"
                + "^FO1,2^GE30,20,2,B^FS\r\n"
                + "^FO0,0^GB10,0,1,B,L^FS^FO0,0^GB0,10,1,B,L^FS^FO0,0^GD10,10,1,B,R^FS"
                + "^FQ50\r\n^FO1,2\r\n^A0,30,20^FYWM^FS\r\n"
                + "^CI36^CI0^CI13", printer.sent());
    }

    @Test
    public void reportsMembersWithoutCommand() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLZ).labelEdit();
        assertThrows(IOException.class, () -> edit.printText(0, 0, "0", "A", Rotation.Rotation0, 1, 1, 1, 0));
        assertThrows(IOException.class, () -> edit.textMulti(0, 0, "A", 100, 0, false, false, 0));
        assertThrows(IOException.class, () -> edit.textMulti(0, 0, "A", 100, 50, 0, false, false, 0));
        assertThrows(BarFunctionNoSupportException.class, edit::clearPrintBuffer);
        assertThrows(BarFunctionNoSupportException.class, () -> edit.setEnglishFont("A", 0));
        assertThrows(BarFunctionNoSupportException.class, () -> edit.selectPrinterCodepage(-65292));
        assertAreaMembersUnsupported(edit, BarFunctionNoSupportException.class);
        assertEquals("", printer.sent());
    }

    @Test
    public void rejectsHarmlessMistakes() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLZ).labelEdit();
        assertThrows(IllegalArgumentException.class,
                () -> edit.printText(0, 0, "0", null, Rotation.Rotation0, 1, 1, 0));
        assertThrows(IllegalArgumentException.class,
                () -> edit.printBarcodeDataMatrix(0, 0, Rotation.Rotation0, "DM", 11, 11, 4));
        assertThrows(IllegalArgumentException.class, () -> edit.printBarcodeMaxiCode(0, 0, "MAXI", 7));
        assertEquals("", printer.sent());
    }

    @Test
    public void controlsThePrinter() throws Exception {
        ILabelControl control = printer.open(InstructionType.BPLZ).labelControl();
        control.cancelPrint();
        control.feedLabel();
        control.calibrate();
        control.reboot();
        control.printSelfCheckingPaper();
        control.PrintConfiguration();
        assertThrows(IOException.class, control::cut);
        assertThrows(BarFunctionNoSupportException.class, control::selfCheck);
        assertThrows(IllegalArgumentException.class, () -> control.print(-1, 1));
        assertEquals("~JA\r\n~PH\r\n~JC\r\n~JR\r\n~WC\r\n~WC\r\n", printer.sent());
    }

    @Test
    public void configuresThePrinter() throws Exception {
        ILabelConfig config = printer.open(InstructionType.BPLZ).labelConfig();
        config.restoreDefaults();
        config.deleteFile("R:A.ZPL");
        config.formatFlash();
        config.setClock(clock());
        config.setPrintSpeed(0);
        config.setPrintDensity(40);
        config.setPaperMode(PaperMode.WebSensing);
        config.setPaperMode(PaperMode.Continue);
        config.setPaperMode(PaperMode.MarkSensing);
        config.setLabelOffset(10, -5);
        config.setPrintMode(PrintMode.PeelOff, PrintMethod.ThermalTransfer);
        config.setPrintDirection(PrinterDirection.Rotation180);
        config.setReference(5, 6);
        assertThrows(BarFunctionNoSupportException.class,
                () -> config.setPrintMode(PrintMode.TearOff, PaperMode.Continue, PrintMethod.DirectThermal));
        assertThrows(BarFunctionNoSupportException.class,
                () -> config.setPrintMode(PrintMode.TearOff, PrintMethod.DirectThermal, 5));
        assertEquals("^XA^JUF^XZ\r\n^XA^IDR:A.ZPL^XZ\r\n^XA^JBE^XZ\r\n^XA^ST2,2,2008,17,5,9^XZ\r\n"
                + "^XA^PR1^XZ~SD30\r\n"
                + "^XA^JSA^MNW^XZ\r\n^XA^JSA^MNN^XZ\r\n^XA^JSA^MNM^XZ\r\n"
                + "^XA^LS-10^LT-5^XZ\r\n^XA^MMP^MTT^XZ\r\n^XA^POI^XZ\r\n^XA^LH5,6^XZ\r\n", printer.sent());
    }

    private static final String HS_FAULTS = "\u0002030,1,0,1245,002,0,0,0,000,0,0,1\u0003\r\n"
            + "\u0002001,0,1,0,0,2,6,0,00000000,1,000\u0003\r\n\u00021234,0\u0003\r\n";
    private static final String HS_CLEAR = "\u0002030,0,0,1245,000,0,0,0,000,0,0,0\u0003\r\n"
            + "\u0002001,0,0,0,0,2,6,0,00000000,0,000\u0003\r\n\u00021234,0\u0003\r\n";

    @Test
    public void readsTheStatusFlags() throws Exception {
        printer.answer("~HS", HS_FAULTS).answer("~HS", HS_FAULTS).answer("~HS", HS_CLEAR);
        printer.answer("~HS", HS_FAULTS).answer("~HS", HS_FAULTS);
        for (int i = 0; i < 5; i++)
            printer.answer("~HS", HS_CLEAR);
        ILabelQuery query = printer.open(InstructionType.BPLZ).labelQuery();
        byte[] status = new byte[1];
        assertEquals(0, query.getPrinterStatus(status));
        assertEquals(0x0B, status[0]); // paper out, head open, over temperature
        assertTrue(query.isPaperOut());
        // each query asks the printer again, so reloaded paper is seen
        assertFalse(query.isPaperOut());
        assertTrue(query.isHeadTooHot());
        assertTrue(query.isHeadOpened());
        assertFalse(query.isRibbonOut());
        assertTrue(query.isReadyToPrint());
        assertFalse(query.isPaused());
        assertFalse(query.isReceiveBufferFull());
        assertFalse(query.isPrinterBusy());
        assertFalse(query.isPaperNearOut());
        assertFalse(query.isRibbonNearOut());
        assertFalse(query.isCutterError());
        assertFalse(query.hasOtherError());
        String sent = printer.sent();
        assertEquals(10, sent.split("~HS\r\n", -1).length - 1);
    }

    @Test
    public void readsPrinterSettings() throws Exception {
        printer.answer("~WN01@version", "V1.2.3\r\n").answer("PrinterName", "ZD420\r\n")
                .answer("Serial0", "SN123\r\n")
                .answer("eep,r,0f,0,15", "=0098\r\n").answer("eep,r,12,0,7", "=001A\r\n")
                .answer("eep,r,1C,0,2", "=0002\r\n").answer("eep,r,18,0,7", "=0008\r\n")
                .answer("eep,r, 2B,0,2", "=0000\r\n")
                .answer("eep,r,1C,0,2", "=0001\r\n").answer("eep,r,1B,0,15", "=0190\r\n")
                .answer("eep,r,01,0,7", "=0085\r\n").answer("eep,r,1C,4,7", "=0001\r\n")
                .answer("eep,r,0D,0,1", "=0001\r\n").answer("eep,r,01,8,15", "=000A\r\n")
                .answer("eep,r,0C,0,15", "=FFF6\r\n").answer("eep,r,48,0,1", "=0001\r\n");
        ILabelQuery query = printer.open(InstructionType.BPLZ).labelQuery();
        assertEquals(InstructionType.BPLZ, query.getPrinterLanguage());
        assertEquals("V1.2.3", query.getFirmwareVersion());
        assertEquals("ZD420", query.getPrinterName());
        assertEquals("SN123", query.getSerialNumber());
        assertEquals("1.0", query.getSDKVersion());
        assertEquals("speed 6, density 26, paper WebSensing, resolution 203, sensor Reflective, "
                + "length 400, tear -5, mode PeelOff, method ThermalTransfer, vertical 10, horizontal 10, direction Rotation180",
                settings(query));
    }

    @Test
    public void readsFileListsAndMemory() throws Exception {
        String listing = "\u0002\r\n- DIR R:*.ZPL\r\n*R:LABEL.ZPL    512\r\n*E:SHIP.ZPL   1024\r\n"
                + "*R:LOGO.GRF    800\r\n*E:ICON.PCX    96\r\n*E:SEAL.PNG 948\r\n*E:FONT.TTF  2000\r\n-  65536 bytes free R:RAM\r\n\u0003";
        printer.answer("^HW*:*.ZPL", listing).answer("^HFR:LABEL.ZPL^XZ", "^XA^FO10,10^FDHi^FS^XZ")
                .answer("^HW*:*.*", listing).answer("^HW*:*.*", listing)
                .answer("^HW*:A.FNT", "\u0002\r\n-  65536 bytes free R:RAM\r\n- 1048576 bytes free E:FLASH\r\n\u0003");
        ILabelQuery query = printer.open(InstructionType.BPLZ).labelQuery();
        assertEquals(new HashSet<>(Arrays.asList("R:LABEL", "E:SHIP")), query.getFormatFileName());
        assertEquals("^XA^FO10,10^FDHi^FS^XZ", query.getFormatFileContent("R:LABEL"));
        assertEquals(new HashSet<>(Arrays.asList("R:LOGO.GRF", "E:ICON.PCX", "E:SEAL.PNG")), query.getImageFileName());
        assertEquals(new HashSet<>(Arrays.asList("E:FONT.TTF")), query.getFontFileName());
        Map<String, Integer> memory = new HashMap<>();
        memory.put("RAM", 65536);
        memory.put("FLASH", 1048576);
        assertEquals(memory, query.getRemainingMemory());
    }

    @Test
    public void reportsShortOrMissingReplies() throws Exception {
        String elevenFields = "\u0002030,1,0,1245,002,0,0,0,000,0,0\u0003\r\n"
                + "\u0002001,0,0,0,1,2,6,0,00000000,1,000\u0003\r\n";
        printer.answer("~HS", "\u0002030,1\u0003\r\n").answer("~HS", elevenFields).answer("~HS", elevenFields)
                .answer("~HS", HS_CLEAR.replace(",000\u0003", "\u0003"))
                .answer("~WN01@version", "\r\n").answer("eep,r,0f", "\r\n");
        ILabelQuery query = printer.open(InstructionType.BPLZ).labelQuery();
        assertEquals(1, query.getPrinterStatus(new byte[0]));
        assertEquals(1, query.getPrinterStatus());
        assertEquals(1, query.getPrinterStatus(new byte[1]));
        assertEquals(1, query.getPrinterStatus());
        assertEquals(1, query.getPrinterStatus());
        assertNull(query.getFirmwareVersion());
        assertThrows(IllegalArgumentException.class, query::getPrintSpeed);
    }

    @Test
    public void downloadsAndPrintsStoredFormats() throws Exception {
        byte[] format = "^XA^DFE:SHIP.ZPL^FS^FO10,10^FN1^FS^XZ".getBytes();
        BarPrinter bar = printer.open(InstructionType.BPLZ);
        ILabelFormat formats = bar.labelFormat();
        formats.downloadFormat(file(format));
        formats.downloadFormat(format);
        formats.printStoredFormat("E:SHIP", Collections.singletonMap("1", "A"));
        bar.labelControl().print(1, 1);
        assertThrows(IllegalArgumentException.class, () -> formats.printStoredFormat(null, Collections.emptyMap()));
        assertEquals(text(format) + text(format) + "^XA^XFE:SHIP.ZPL^FS^FN1^FDA^FS^PQ1,0,1,N^XZ\r\n", printer.sent());
    }

    @Test
    public void downloadsFontsAndImages() throws Exception {
        byte[] bmp = bmp();
        ILabelImageAndFont fonts = printer.open(InstructionType.BPLZ).labelImageAndFont();
        fonts.downloadTTF(file(TTF), "E:FONT.TTF");
        fonts.downloadTTF(TTF, "E:FONT.TTF");
        fonts.downloadBMP(file(bmp), "E:LOGO.BMP");
        fonts.downloadBMP(bmp, "E:LOGO.BMP");
        // no PCX download command: reported in the log, nothing sent
        fonts.downloadPCX(file(pcx()), "E:LOGO.PCX");
        fonts.downloadPCX(pcx(), "E:LOGO.PCX");
        assertThrows(IllegalArgumentException.class, () -> fonts.downloadTTF(TTF, null));
        String ttf = "~DYE:FONT.TTF,b,t,8,," + text(TTF);
        String image = "~DYE:LOGO.BMP,B,B," + bmp.length + ",," + text(bmp);
        assertEquals(ttf + ttf + image + image, printer.sent());
    }
}
