package com.ralvedex.sdk.barcode.BarInstructionImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Arrays;
import java.io.IOException;

import org.junit.Test;

public class BPLTTest extends PrinterTestBase {
    @Test
    public void printsTwoColumnLabel() throws Exception {
        // the top row of the image comes first
        String image = "\u0000\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff";
        assertEquals("SIZE 616 dot,200 dot\r\n"
                + "TEXT 10,20,\"1\",90,1,2,0,\"AB\"\r\nTEXT 326,20,\"1\",90,1,2,0,\"AB\"\r\n"
                + "BARCODE 10,50,\"39\",40,2,0,2,5,\"123\"\r\nBARCODE 326,50,\"39\",40,2,0,2,5,\"123\"\r\n"
                + "QRCODE 10,100,M,4,A,0,M2,\"QR\"\r\nQRCODE 326,100,M,4,A,0,M2,\"QR\"\r\n"
                + "BOX 5,5,105,65,2\r\nBOX 321,5,421,65,2\r\n"
                + "DIAGONAL 105,150,5,160,2\r\nDIAGONAL 421,150,321,160,2\r\n"
                + "BITMAP 200,20,4,2,1," + image + "BITMAP 516,20,4,2,1," + image
                + "PRINT 2,1\r\n", printTwoColumnLabel(InstructionType.BPLT, "1"));
    }

    @Test
    public void printsEveryBarcodeType() throws Exception {
        String[] codes = {"128", "39", "93", "EAN8", "EAN13", "CODA", "25C", "UPCA", "UPCE"};
        StringBuilder expected = new StringBuilder();
        for (BarCodeType type : BarCodeType.values()) {
            expected.append("BARCODE 0,0,\"").append(codes[type.ordinal()]).append("\",10,0,0,2,4,\"1\"\r\n");
        }
        assertEquals(expected.toString(), printEveryBarcodeType(InstructionType.BPLT));
    }

    @Test
    public void printsOtherFieldsAndShapes() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLT).labelEdit();
        edit.printBarcodePDF417(1, 2, Rotation.Rotation180, "PDF", 3, 2, 10, 5, 4);
        edit.printStoredImage(1, 2, "LOGO.PCX");
        edit.printStoredImage(1, 2, "logo.bmp");
        edit.printEllipse(1, 2, 30, 20, 2);
        edit.printTriangle(0, 0, 10, 0, 0, 10, 1);
        edit.clearPrintBuffer();
        edit.selectPrinterCodepage(-65288);
        edit.selectPrinterCodepage(-65282);
        assertEquals("PDF417 1,2,9999,9999,180,E3,W2,H10,R5,C4,\"PDF\"\r\n"
                + "PUTPCX 1,2,\"LOGO.PCX\"\r\nPUTBMP 1,2,\"logo.bmp\"\r\n"
                + "ELLIPSE 1,2,30,20,2\r\n"
                + "DIAGONAL 0,0,10,0,1\r\nDIAGONAL 0,0,0,10,1\r\nDIAGONAL 10,0,0,10,1\r\n"
                + "CLS\r\n"
                + "CODEPAGE 1252\r\nCODEPAGE UTF-8\r\n", printer.sent());
    }

    @Test
    public void dataMatrixHasACommaBeforeItsContent() throws Exception {
        printer.open(InstructionType.BPLT).labelEdit().printBarcodeDataMatrix(1, 2, Rotation.Rotation90, "DM", 8, 18, 4);
        assertEquals("DMATRIX 1,2,0,0,X4,R1,8,18,\"DM\"\r\n", printer.sent());
    }

    @Test
    public void reportsMembersWithoutCommand() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLT).labelEdit();
        assertThrows(BarFunctionNoSupportException.class, () -> edit.printBarcodeMaxiCode(0, 0, "MAXI", 2));
        assertThrows(IllegalArgumentException.class, () -> edit.printText(0, 0, "1", "A", Rotation.Rotation0, 1, 1, 1, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.textMulti(0, 0, "A", 100, 0, false, false, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.textMulti(0, 0, "A", 100, 50, 0, false, false, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.printWaterMark(0, 0, "1", 0, "A", 1, 1, 50));
        assertThrows(BarFunctionNoSupportException.class, () -> edit.setEnglishFont("A", 0));
        assertThrows(BarFunctionNoSupportException.class, () -> edit.selectPrinterCodepage(5));
        assertAreaMembersUnsupported(edit, BarFunctionNoSupportException.class);
        assertEquals("", printer.sent());
    }

    @Test
    public void rejectsHarmlessMistakes() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLT).labelEdit();
        assertThrows(IllegalArgumentException.class,
                () -> edit.printText(0, 0, "1", null, Rotation.Rotation0, 1, 1, 0));
        assertThrows(IllegalArgumentException.class,
                () -> edit.printBarcodeDataMatrix(0, 0, Rotation.Rotation0, "DM", 11, 11, 4));
        assertThrows(IllegalArgumentException.class, () -> edit.printStoredImage(0, 0, "LOGO.JPG"));
        assertEquals("", printer.sent());
    }

    @Test
    public void controlsThePrinter() throws Exception {
        ILabelControl control = printer.open(InstructionType.BPLT).labelControl();
        control.print(3, 0);
        control.feedLabel();
        control.cut();
        control.calibrate();
        control.reboot();
        control.printSelfCheckingPaper();
        control.PrintConfiguration();
        assertThrows(IOException.class, control::cancelPrint);
        assertThrows(BarFunctionNoSupportException.class, control::selfCheck);
        assertThrows(IllegalArgumentException.class, () -> control.print(-1, 1));
        assertEquals("PRINT 3\r\n\u001b!F\r\nCUT\r\nAUTODETECT\r\n\u001b!C\r\nSELFTEST\r\nSELFTEST\r\n",
                printer.sent());
    }

    @Test
    public void configuresThePrinter() throws Exception {
        ILabelConfig config = printer.open(InstructionType.BPLT).labelConfig();
        config.restoreDefaults();
        config.deleteFile("A.BMP");
        config.formatFlash();
        config.setClock(clock());
        config.setPrintSpeed(0);
        config.setPrintDensity(11);
        config.setPaperMode(PaperMode.Continue);
        config.setPrintMode(PrintMode.PeelOff, PrintMethod.ThermalTransfer);
        config.setPrintMode(PrintMode.Rewind, PrintMethod.DirectThermal);
        config.setPrintDirection(PrinterDirection.Normal);
        config.setPrintDirection(PrinterDirection.Rotation180);
        config.setReference(5, 6);
        assertThrows(BarFunctionNoSupportException.class, () -> config.setLabelOffset(1, 1));
        assertThrows(BarFunctionNoSupportException.class,
                () -> config.setPrintMode(PrintMode.TearOff, PaperMode.Continue, PrintMethod.DirectThermal));
        assertThrows(BarFunctionNoSupportException.class,
                () -> config.setPrintMode(PrintMode.TearOff, PrintMethod.DirectThermal, 5));
        assertEquals("INITIALPRINTER\r\nKILL \"A.BMP\"\r\nKILL \"*\"\r\nKILL F,\"*\"\r\n"
                + "@YEAR = \"2008\"\r\n@MONTH = \"2\"\r\n@DATE = \"2\"\r\n@HOUR = \"17\"\r\n"
                + "@MINUTE = \"5\"\r\n@SECOND = \"9\"\r\n"
                + "SPEED 1\r\nDENSITY 8\r\nGAP 0,0\r\n"
                + "SET PEEL ON\r\nSET RIBBON ON\r\nSET TEAR OFF\r\nSET RIBBON OFF\r\n"
                + "DIRECTION 0,0\r\nDIRECTION 1,0\r\nREFERENCE 5,6\r\n", printer.sent());
    }

    @Test
    public void densityOverTheTopGivesTheTopLevel() throws Exception {
        printer.open(InstructionType.BPLT).labelConfig().setPrintDensity(40);
        assertEquals("DENSITY 15\r\n", printer.sent());
    }

    @Test
    public void paperModeSendsGapForWebAndBlackMarkForMark() throws Exception {
        ILabelConfig config = printer.open(InstructionType.BPLT).labelConfig();
        config.setPaperMode(PaperMode.WebSensing);
        config.setPaperMode(PaperMode.MarkSensing);
        assertEquals("GAP 2 mm,0\r\nBLINE 2 mm,0\r\n", printer.sent());
    }

    @Test
    public void readsTheStatusFlags() throws Exception {
        String[] replies = {"X@@@@", "X`@@@", "X@@@A", "X@@A@", "X@@@`", "X@H@@", "X@@@H", "X@@H@", "XP@@@", "X@@@@"};
        for (String reply : replies)
            printer.answer("\u001b!S", reply + "\r\n");
        ILabelQuery query = printer.open(InstructionType.BPLT).labelQuery();
        assertEquals("ready paused paperOut headTooHot headOpened bufferFull ribbonOut cutterError busy",
                statusFlags(query));
        // a query that reads nothing keeps no flag of the last reply
        printer.answer("\u001b!S", "\r\n");
        assertFalse(query.isReadyToPrint());
        assertThrows(IOException.class, () -> query.getPrinterStatus(new byte[1]));
    }

    @Test
    public void readsPrinterSettings() throws Exception {
        printer.answer("~WN01@version~", "V3.1\r\n").answer("PrinterName", "TTP\r\n")
                .answer("Serial0", "S77\r\n")
                .answer("eep,r,0f,0,15", "=007F\r\n").answer("eep,r,12,0,7", "=0008\r\n")
                .answer("eep,r,1C,0,2", "=0000\r\n").answer("eep,r,18,0,7", "=0008\r\n")
                .answer("eep,r,2B,0,2", "=0000\r\n")
                .answer("eep,r,1C,0,2", "=0002\r\n").answer("eep,r,1B,0,15", "=0064\r\n")
                .answer("eep,r,01,0,7", "=0083\r\n").answer("eep,r,1C,4,7", "=0002\r\n")
                .answer("eep,r,0D,0,1", "=0001\r\n").answer("eep,r,01,8,15", "=0003\r\n")
                .answer("eep,r,0C,0,15", "=FFF6\r\n").answer("eep,r,48,0,1", "=0001\r\n");
        ILabelQuery query = printer.open(InstructionType.BPLT).labelQuery();
        assertEquals(InstructionType.BPLT, query.getPrinterLanguage());
        assertEquals("V3.1", query.getFirmwareVersion());
        assertEquals("TTP", query.getPrinterName());
        assertEquals("S77", query.getSerialNumber());
        assertEquals("V1.0", query.getSDKVersion());
        assertEquals("speed 5, density 8, paper Continue, resolution 203, sensor Reflective, "
                + "length 100, tear -3, mode Rewind, method ThermalTransfer, vertical 3, horizontal 10, direction Rotation180",
                settings(query));
    }

    @Test
    public void readsFileListsAndMemory() throws Exception {
        String listing = "LOGO.BMP\rICON.PCX\rFONT.TTF\r\u001a";
        printer.answer("~!F", listing).answer("~!F", listing).answer("~!A", "FLASH:512\rRAM:256\r");
        ILabelQuery query = printer.open(InstructionType.BPLT).labelQuery();
        assertEquals(new HashSet<>(Arrays.asList("LOGO.BMP", "ICON.PCX")), query.getImageFileName());
        assertEquals(new HashSet<>(Arrays.asList("FONT.TTF")), query.getFontFileName());
        Map<String, Integer> memory = new HashMap<>();
        memory.put("FLASH", 524288);
        memory.put("RAM", 262144);
        assertEquals(memory, query.getRemainingMemory());
        assertThrows(BarFunctionNoSupportException.class, query::getFormatFileName);
        assertThrows(BarFunctionNoSupportException.class, () -> query.getFormatFileContent("A"));
    }

    @Test
    public void reportsStoredFormatsUnsupported() throws Exception {
        assertStoredFormatsUnsupported(InstructionType.BPLT);
    }

    @Test
    public void downloadsFontsAndImages() throws Exception {
        byte[] bmp = bmp();
        byte[] pcx = pcx();
        ILabelImageAndFont fonts = printer.open(InstructionType.BPLT).labelImageAndFont();
        fonts.downloadTTF(file(TTF), "E:FONT.TTF");
        fonts.downloadTTF(TTF, "E:FONT.TTF");
        fonts.downloadBMP(file(bmp), "E:LOGO.BMP");
        fonts.downloadBMP(bmp, "E:LOGO.BMP");
        fonts.downloadPCX(file(pcx), "E:LOGO.PCX");
        fonts.downloadPCX(pcx, "E:LOGO.PCX");
        assertThrows(IllegalArgumentException.class, () -> fonts.downloadBMP(bmp, null));
        String ttf = "~DYE:FONT.TTF,b,T,8,," + text(TTF);
        String image = "~DYE:LOGO.BMP,B,B," + bmp.length + ",," + text(bmp);
        String pcxImage = "~DYE:LOGO.PCX,B,X,130,," + text(pcx);
        assertEquals(ttf + ttf + image + image + pcxImage + pcxImage, printer.sent());
    }

    @Test
    public void downloadsEmptyFiles() throws Exception {
        ILabelImageAndFont fonts = printer.open(InstructionType.BPLT).labelImageAndFont();
        fonts.downloadTTF(file(new byte[0]), "E:FONT.TTF");
        fonts.downloadBMP(file(new byte[0]), "E:LOGO.BMP");
        fonts.downloadPCX(file(new byte[0]), "E:LOGO.PCX");
        assertEquals("~DYE:FONT.TTF,b,T,0,,~DYE:LOGO.BMP,B,B,0,,~DYE:LOGO.PCX,B,X,0,,", printer.sent());
    }

    @Test
    public void reportsAConnectionLostAfterTheHeader() throws Exception {
        printer.hangUp("~DY");
        ILabelImageAndFont fonts = printer.open(InstructionType.BPLT).labelImageAndFont();
        printer.connect.setWaitTimeAfterWrite(500);
        assertThrows(IOException.class, () -> fonts.downloadTTF(TTF, "E:FONT.TTF"));
        try (FakePrinter other = new FakePrinter()) {
            other.hangUp("BITMAP");
            ILabelEdit edit = other.open(InstructionType.BPLT).labelEdit();
            other.connect.setWaitTimeAfterWrite(500);
            assertThrows(IOException.class, () -> edit.printImage(0, 0, FakePrinter.bitmap(8, 8)));
        }
    }
}
