package com.ralvedex.sdk.barcode.BarInstructionImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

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
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.HashSet;
import java.util.Arrays;
import java.io.IOException;

import org.junit.Test;

public class BPLETest extends PrinterTestBase {
    @Test
    public void printsTwoColumnLabel() throws Exception {
        // the top row of the image comes first
        String image = "\u0000\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\r\n";
        assertEquals("q616\r\n"
                + "A10,20,1,1,1,2,N,\"AB\"\r\nA326,20,1,1,1,2,N,\"AB\"\r\n"
                + "B10,50,0,3,2,5,40,B,\"123\"\r\nB326,50,0,3,2,5,40,B,\"123\"\r\n"
                + "b10,100,Q,m2,s4,eM,iA,\"QR\"\r\nb326,100,Q,m2,s4,eM,iA,\"QR\"\r\n"
                + "LO5,5,100,2\r\nLO5,63,100,2\r\nLO5,5,2,60\r\nLO103,5,2,60\r\n"
                + "LO321,5,100,2\r\nLO321,63,100,2\r\nLO321,5,2,60\r\nLO419,5,2,60\r\n"
                + "LS5,160,2,105,150\r\nLS321,160,2,421,150\r\n"
                + "GW200,20,4,2," + image + "GW516,20,4,2," + image
                + "P2,1\r\n", printTwoColumnLabel(InstructionType.BPLE, "1"));
    }

    @Test
    public void printsEveryBarcodeType() throws Exception {
        String[] codes = {"1", "3", "9", "E80", "E30", "K", "2", "UA0", "UE0"};
        StringBuilder expected = new StringBuilder();
        for (BarCodeType type : BarCodeType.values()) {
            expected.append("B0,0,0,").append(codes[type.ordinal()]).append(",2,4,10,N,\"1\"\r\n");
        }
        assertEquals(expected.toString(), printEveryBarcodeType(InstructionType.BPLE));
    }

    @Test
    public void printsOtherFieldsAndShapes() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLE).labelEdit();
        edit.printBarcodePDF417(1, 2, Rotation.Rotation180, "PDF", 3, 2, 10, 5, 4);
        edit.printBarcodeMaxiCode(1, 2, "MAXI", 2);
        edit.printStoredImage(1, 2, "LOGO");
        edit.printTriangle(0, 0, 10, 0, 0, 10, 1);
        edit.clearPrintBuffer();
        edit.selectPrinterCodepage(-65291);
        edit.selectPrinterCodepage(65281);
        edit.selectPrinterCodepage(5);
        assertEquals("b1,2,P,9999,9999,x2,y10,r5,l4,o2,\"PDF\"\r\n"
                + "b1,2,M,m2,\"MAXI\"\r\n"
                + "GG1,2,\"LOGO\"\r\n"
                + "LS0,0,1,10,0\r\nLS0,0,1,0,10\r\nLS0,10,1,10,0\r\n"
                + "N\r\n"
                + "I8,F,001\r\nI8,0,001\r\nI8,5,001\r\n", printer.sent());
    }

    @Test
    public void dataMatrixClosesItsQuote() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLE).labelEdit();
        edit.printBarcodeDataMatrix(1, 2, Rotation.Rotation0, "DM", 8, 18, 4);
        edit.printBarcodeDataMatrix(1, 2, Rotation.Rotation0, "DM", 0, 0, 4);
        assertEquals("b1,2,D,r8,c18,h4,\"DM\"\r\nb1,2,D,h4,\"DM\"\r\n", printer.sent());
    }

    @Test
    public void imageKeepsDotsPastTheLastFullByte() throws Exception {
        // 100 black dots: dots 96 to 99 sit in byte 12 beside the padding bits
        printer.open(InstructionType.BPLE).labelEdit().printImage(0, 0, FakePrinter.bitmap(100, 100));
        assertEquals("GW0,0,16,1," + new String(new char[12]) + "\u000f\u00ff\u00ff\u00ff\r\n", printer.sent());
    }

    @Test
    public void reportsMembersWithoutCommand() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLE).labelEdit();
        assertThrows(BarFunctionNoSupportException.class, () -> edit.printEllipse(0, 0, 10, 10, 1));
        assertThrows(IllegalArgumentException.class, () -> edit.printText(0, 0, "1", "A", Rotation.Rotation0, 1, 1, 1, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.textMulti(0, 0, "A", 100, 0, false, false, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.textMulti(0, 0, "A", 100, 50, 0, false, false, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.printWaterMark(0, 0, "1", 0, "A", 1, 1, 50));
        assertThrows(BarFunctionNoSupportException.class, () -> edit.setEnglishFont("A", 0));
        assertThrows(BarFunctionNoSupportException.class, () -> edit.selectPrinterCodepage(-65284));
        assertAreaMembersUnsupported(edit, BarFunctionNoSupportException.class);
        assertEquals("", printer.sent());
    }

    @Test
    public void rejectsHarmlessMistakes() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLE).labelEdit();
        assertThrows(IllegalArgumentException.class,
                () -> edit.printText(0, 0, "1", null, Rotation.Rotation0, 1, 1, 0));
        assertThrows(IllegalArgumentException.class,
                () -> edit.printBarcodeDataMatrix(0, 0, Rotation.Rotation0, "DM", 11, 11, 4));
        assertThrows(IllegalArgumentException.class,
                () -> edit.printBarcodeDataMatrix(0, 0, Rotation.Rotation0, "DM", 0, 0, 41));
        assertThrows(IllegalArgumentException.class, () -> edit.printBarcodeMaxiCode(0, 0, "MAXI", 5));
        assertEquals("", printer.sent());
    }

    @Test
    public void controlsThePrinter() throws Exception {
        ILabelControl control = printer.open(InstructionType.BPLE).labelControl();
        control.feedLabel();
        control.cut();
        control.calibrate();
        control.reboot();
        control.printSelfCheckingPaper();
        control.PrintConfiguration();
        assertThrows(IOException.class, control::cancelPrint);
        assertThrows(BarFunctionNoSupportException.class, control::selfCheck);
        assertThrows(IllegalArgumentException.class, () -> control.print(1, -1));
        assertEquals("~PHC\r\nxa\r\n^@\r\nU\r\nU\r\n", printer.sent());
    }

    @Test
    public void configuresThePrinter() throws Exception {
        ILabelConfig config = printer.open(InstructionType.BPLE).labelConfig();
        config.restoreDefaults();
        config.deleteFile("LOGO");
        config.formatFlash();
        config.setClock(clock());
        config.setPrintSpeed(0);
        config.setPrintDensity(40);
        config.setPaperMode(PaperMode.WebSensing);
        config.setPaperMode(PaperMode.Continue);
        config.setPaperMode(PaperMode.MarkSensing);
        config.setPrintMode(PrintMode.PeelOff, PrintMethod.ThermalTransfer);
        config.setPrintMode(PrintMode.Cutter, PrintMethod.DirectThermal);
        config.setPrintDirection(PrinterDirection.Normal);
        config.setPrintDirection(PrinterDirection.Rotation180);
        config.setReference(5, 6);
        assertThrows(BarFunctionNoSupportException.class, () -> config.setLabelOffset(1, 1));
        assertThrows(BarFunctionNoSupportException.class,
                () -> config.setPrintMode(PrintMode.TearOff, PaperMode.Continue, PrintMethod.DirectThermal));
        assertThrows(BarFunctionNoSupportException.class,
                () -> config.setPrintMode(PrintMode.TearOff, PrintMethod.DirectThermal, 5));
        assertEquals("^default\r\nFK\"LOGO\"\r\nEK\"LOGO\"\r\nGK\"LOGO\"\r\nEK\"*\"\r\nFK\"*\"\r\nGK\"*\"\r\n"
                + "TS2,2,2008,17,5,9\r\nS1\r\nD15\r\nQ1,16\r\nQ1,0\r\nQ1,B16\r\n"
                + "O\r\nOP\r\nOC\r\nOD\r\nZT\r\nZB\r\nR5,6\r\n", printer.sent());
    }

    @Test
    public void readsTheStatusFlags() throws Exception {
        String[] codes = {"07", "00", "12", "07", "00", "11", "00", "07", "81", "50", "99"};
        for (String code : codes)
            printer.answer("^ee", code + "\r\n");
        ILabelQuery query = printer.open(InstructionType.BPLE).labelQuery();
        byte[] status = new byte[1];
        assertEquals(0, query.getPrinterStatus(status));
        assertEquals(0x01, status[0]);
        assertEquals("ready paused paperOut headOpened ribbonOut cutterError busy otherError", statusFlags(query));
    }

    @Test
    public void readsPrinterSettings() throws Exception {
        printer.answer("~WN01@version~", "V2.0\r\n").answer("PrinterName", "LP2844\r\n")
                .answer("Serial0", "SN9\r\n")
                .answer("eep,r,0f,0,15", "=0096\r\n").answer("eep,r,12,0,7", "=000F\r\n")
                .answer("eep,r,1C,0,2", "=0001\r\n").answer("eep,r,18,0,7", "=000C\r\n")
                .answer("eep,r,2B,0,2", "=0001\r\n")
                .answer("eep,r,1C,0,2", "=0000\r\n").answer("eep,r,1E,0,15", "=00C8\r\n")
                .answer("eep,r,01,0,7", "=0005\r\n").answer("eep,r,1C,4,7", "=0003\r\n")
                .answer("eep,r,0D,0,1", "=0000\r\n").answer("eep,r,01,8,15", "=008A\r\n")
                .answer("eep,r,0C,0,15", "=000A\r\n").answer("eep,r,48,0,1", "=0000\r\n");
        ILabelQuery query = printer.open(InstructionType.BPLE).labelQuery();
        assertEquals(InstructionType.BPLE, query.getPrinterLanguage());
        assertEquals("V2.0", query.getFirmwareVersion());
        assertEquals("LP2844", query.getPrinterName());
        assertEquals("SN9", query.getSerialNumber());
        assertEquals("1.0", query.getSDKVersion());
        assertEquals("speed 6, density 15, paper MarkSensing, resolution 304, sensor Transmissive, "
                + "length 200, tear 5, mode Cutter, method DirectThermal, vertical -10, horizontal -10, direction Normal",
                settings(query));
        assertThrows(BarFunctionNoSupportException.class, () -> query.getFormatFileContent("A"));
    }

    @Test
    public void readsFileListsArrivingInSeveralReadsAndMemory() throws Exception {
        printer.answer("UF", "3\r\nFMT1\r\n", "FMT2\r\n", "FMT3\r\n")
                .answer("UG", "2\r\nLOGO\r\n", "ICON\r\n")
                .answer("UE", "1\r\n", "FONT1 \r\n")
                .answer("UM", "FLASH,1024,512,KB\r\n");
        ILabelQuery query = printer.open(InstructionType.BPLE).labelQuery();
        assertEquals(new HashSet<>(Arrays.asList("FMT1", "FMT2", "FMT3")), query.getFormatFileName());
        assertEquals(new HashSet<>(Arrays.asList("LOGO", "ICON")), query.getImageFileName());
        assertEquals(new HashSet<>(Arrays.asList("FONT1")), query.getFontFileName());
        assertEquals(Collections.singletonMap("Flash", 524288), query.getRemainingMemory());
    }

    @Test
    public void downloadsAndPrintsStoredFormats() throws Exception {
        byte[] format = "FK\"SHIP\"\r\nFS\"SHIP\"\r\nV00,10,N,\"NAME\"\r\nFE".getBytes();
        ILabelFormat formats = printer.open(InstructionType.BPLE).labelFormat();
        formats.downloadFormat(file(format));
        formats.downloadFormat(format);
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("V00", "A");
        fields.put("V01", "B");
        formats.printStoredFormat("SHIP", fields);
        assertThrows(IllegalArgumentException.class, () -> formats.downloadFormat((byte[]) null));
        assertEquals(text(format) + "\r\n" + text(format) + "\r\n" + "FR\"SHIP\"\r\n?\r\nA\r\nB\r\n", printer.sent());
    }

    @Test
    public void downloadsFontsAndImages() throws Exception {
        byte[] pcx = pcx();
        ILabelImageAndFont fonts = printer.open(InstructionType.BPLE).labelImageAndFont();
        fonts.downloadPCX(file(pcx), "LOGO");
        fonts.downloadPCX(pcx, "LOGO");
        assertThrows(IllegalArgumentException.class, () -> fonts.downloadPCX(pcx, null));
        assertThrows(BarFunctionNoSupportException.class, () -> fonts.downloadTTF(file(TTF), "FONT"));
        assertThrows(BarFunctionNoSupportException.class, () -> fonts.downloadTTF(TTF, "FONT"));
        assertThrows(BarFunctionNoSupportException.class, () -> fonts.downloadBMP(file(bmp()), "LOGO"));
        assertThrows(BarFunctionNoSupportException.class, () -> fonts.downloadBMP(bmp(), "LOGO"));
        String image = "GK\"LOGO\"\r\nGM\"LOGO\"130\r\n" + text(pcx);
        assertEquals(image + image, printer.sent());
    }

    @Test
    public void downloadsEmptyFiles() throws Exception {
        BarPrinter bar = printer.open(InstructionType.BPLE);
        bar.labelFormat().downloadFormat(file(new byte[0]));
        bar.labelImageAndFont().downloadPCX(file(new byte[0]), "LOGO");
        assertEquals("\r\nGK\"LOGO\"\r\nGM\"LOGO\"0\r\n", printer.sent());
    }

    @Test
    public void reportsAFormatDownloadOverALostConnection() throws Exception {
        ILabelFormat formats = printer.open(InstructionType.BPLE).labelFormat();
        printer.connect.disconnect();
        assertThrows(IOException.class, () -> formats.downloadFormat(file(TTF)));
    }
}
