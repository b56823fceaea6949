package com.ralvedex.sdk.barcode.BarInstructionImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralvedex.sdk.FakePrinter;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.enumeration.BarCodeType;
import com.ralvedex.sdk.barcode.enumeration.CommandErrorCode;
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
import com.ralvedex.sdk.barcode.enumeration.SensorMode;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.HashSet;
import java.util.Arrays;
import java.io.IOException;

import org.junit.Test;

public class BPLATest extends PrinterTestBase {
    private static final String STX = "\u0002";
    private static final String SOH = "\u0001";

    @Test
    public void printsTwoColumnLabel() throws Exception {
        // the top row of the image comes first
        // in the second column both ends of the line move
        String image = "\r\u0020\u0000\u0002\u0000\u00ff\u0000\u0000\u0000\u0000\u0000\u0000\u0000\r\n";
        assertEquals(STX + "N\r\n" + STX + "Kw0616\r\n" + STX + "c0200\r\n" + STX + "L\r\nA2\r\n"
                + "2212000" + "0020" + "0010" + "AB\r\n" + "2212000" + "0020" + "0326" + "AB\r\n"
                + "1A52040" + "0050" + "0010" + "123\r\n" + "1A52040" + "0050" + "0326" + "123\r\n"
                + "1v00000" + "0100" + "0010" + "0420" + "0005MA,QR\r\n"
                + "1v00000" + "0100" + "0326" + "0420" + "0005MA,QR\r\n"
                + "1X11000" + "0005" + "0005" + "b0100006000020002\r\n"
                + "1X11000" + "0005" + "0321" + "b0100006000020002\r\n"
                + "1X11002" + "0160" + "0005" + "P0010001" + "0150" + "0105" + "0160" + "0005\r\n"
                + "1X11002" + "0160" + "0321" + "P0010001" + "0150" + "0421" + "0160" + "0321\r\n"
                + SOH + "D\r\n" + "1Y11001" + "0020" + "0200" + image + "1Y11001" + "0020" + "0516" + image
                + STX + "H\r\n"
                + "Q0002\r\nE\r\n", printTwoColumnLabel(InstructionType.BPLA, "2"));
    }

    @Test
    public void printsEveryBarcodeType() throws Exception {
        String codes = "EAOGFIDBC";
        StringBuilder expected = new StringBuilder();
        for (BarCodeType type : BarCodeType.values()) {
            expected.append('1').append(codes.charAt(type.ordinal())).append("42010" + "0000" + "0000" + "1\r\n");
        }
        assertEquals(expected.toString(), printEveryBarcodeType(InstructionType.BPLA));
    }

    @Test
    public void printsOtherFieldsAndShapes() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLA).labelEdit();
        edit.printBarcodePDF417(1, 2, Rotation.Rotation180, "PDF", 3, 2, 10, 5, 4);
        edit.printBarcodeMaxiCode(1, 2, "MAXI", 2);
        edit.printBarcodeDataMatrix(1, 2, Rotation.Rotation0, "DM", 0, 0, 4);
        edit.printStoredImage(1, 2, "LOGO");
        edit.printTriangle(0, 0, 10, 0, 0, 10, 1);
        assertEquals(CommandErrorCode.CEC_SUCCESS.getCommandErrorCode(), edit.setEnglishFont("3", -12));
        assertEquals(CommandErrorCode.CEC_SUCCESS.getCommandErrorCode(), edit.setEnglishFont("ABC", 25));
        assertEquals("3z2B000" + "0002" + "0001" + "F200" + "05" + "04" + "PDF\r\n"
                + "1u00000" + "0002" + "0001" + "MAXI\r\n"
                + "1w00000" + "0002" + "0001" + "0410" + "0002" + "DM\r\n"
                + "1Y11000" + "0002" + "0001" + "LOGO\r\n"
                + "1X11001" + "0000" + "0000" + "P0010001" + "0000" + "0010" + "0000" + "0000\r\n"
                + "1X11001" + "0000" + "0000" + "P0010001" + "0010" + "0000" + "0000" + "0000\r\n"
                + "1X11001" + "0010" + "0000" + "P0010001" + "0000" + "0010" + "0010" + "0000\r\n"
                + "#A0003\r\n#B-012\r\n#A9ABC\r\n#B+025\r\n", printer.sent());
    }

    @Test
    public void imageKeepsDotsPastTheLastFullByte() throws Exception {
        // 100 black dots: dots 96 to 99 sit in byte 12 beside the padding bits
        printer.open(InstructionType.BPLA).labelEdit().printImage(0, 0, FakePrinter.bitmap(100, 100));
        String dots = "\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff\u00f0\u0000\u0000\u0000";
        assertEquals(SOH + "D\r\n" + "1Y11001" + "0000" + "0000" + "\r\u0080\u0000\u0001\u0000" + dots + "\r\n"
                + STX + "H\r\n", printer.sent());
    }

    @Test
    public void reportsMembersWithoutCommand() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLA).labelEdit();
        assertThrows(BarFunctionNoSupportException.class, () -> edit.printEllipse(0, 0, 10, 10, 1));
        assertThrows(BarFunctionNoSupportException.class, edit::clearPrintBuffer);
        assertThrows(BarFunctionNoSupportException.class, () -> edit.selectPrinterCodepage(5));
        assertThrows(IllegalArgumentException.class, () -> edit.printText(0, 0, "2", "A", Rotation.Rotation0, 1, 1, 1, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.textMulti(0, 0, "A", 100, 0, false, false, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.textMulti(0, 0, "A", 100, 50, 0, false, false, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.printWaterMark(0, 0, "2", 0, "A", 1, 1, 50));
        assertAreaMembersUnsupported(edit, IllegalArgumentException.class);
        assertEquals("", printer.sent());
    }

    @Test
    public void rejectsHarmlessMistakes() throws Exception {
        ILabelEdit edit = printer.open(InstructionType.BPLA).labelEdit();
        assertThrows(IllegalArgumentException.class, () -> edit.printText(0, 0, "22", "A", Rotation.Rotation0, 1, 1, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.printText(10000, 0, "2", "A", Rotation.Rotation0, 1, 1, 0));
        assertThrows(IllegalArgumentException.class, () -> edit.printBarcode1D(0, 0, BarCodeType.Code128,
                Rotation.Rotation0, "1".getBytes(), 10, HRIPosition.None, 2, 23));
        assertThrows(IllegalArgumentException.class,
                () -> edit.printBarcodeQR(0, 0, Rotation.Rotation0, "QR", "M", 11, 2));
        assertThrows(IllegalArgumentException.class,
                () -> edit.printBarcodeDataMatrix(0, 0, Rotation.Rotation0, "DM", 0, 0, 11));
        assertEquals(CommandErrorCode.CEC_INVALID_PARAMETER.getCommandErrorCode(), edit.setEnglishFont("AB", 0));
        assertEquals("", printer.sent());
    }

    @Test
    public void controlsThePrinter() throws Exception {
        ILabelControl control = printer.open(InstructionType.BPLA).labelControl();
        control.feedLabel();
        control.cut();
        control.calibrate();
        control.reboot();
        control.printSelfCheckingPaper();
        control.PrintConfiguration();
        assertThrows(IOException.class, control::cancelPrint);
        assertThrows(BarFunctionNoSupportException.class, control::selfCheck);
        assertThrows(IllegalArgumentException.class, () -> control.print(-1, 1));
        assertEquals(STX + "F\r\n" + STX + "o\r\n" + STX + "JC\r\n" + STX + "H\r\n" + SOH + "#\r\n"
                + STX + "Z\r\n" + STX + "Z\r\n", printer.sent());
    }

    @Test
    public void configuresThePrinter() throws Exception {
        ILabelConfig config = printer.open(InstructionType.BPLA).labelConfig();
        config.restoreDefaults();
        config.deleteFile("LOGO");
        config.formatFlash();
        config.setPrintSpeed(0);
        config.setPrintSpeed(3);
        config.setPrintDensity(40);
        config.setPaperMode(PaperMode.Continue);
        config.setPaperMode(PaperMode.MarkSensing);
        config.setPrintMode(PrintMode.PeelOff, PrintMethod.ThermalTransfer, 0);
        config.setPrintDirection(PrinterDirection.Normal);
        config.setPrintDirection(PrinterDirection.Rotation180);
        config.setReference(5, 6);
        assertThrows(BarFunctionNoSupportException.class, () -> config.setClock(clock()));
        assertThrows(BarFunctionNoSupportException.class, () -> config.setLabelOffset(1, 1));
        assertThrows(BarFunctionNoSupportException.class,
                () -> config.setPrintMode(PrintMode.TearOff, PrintMethod.DirectThermal));
        assertEquals(STX + "KrEEP\r\n"
                + STX + "xAGLOGO\r\n" + STX + "xBGLOGO\r\n" + STX + "xALLOGO\r\n" + STX + "xBLLOGO\r\n"
                + STX + "xAFLOGO\r\n" + STX + "xBFLOGO\r\n" + STX + "qB\r\n"
                + "PB\r\nPF\r\nH30\r\n" + STX + "j24040\r\n" + STX + "j24000\r\n" + STX + "j2b090\r\n"
                + STX + "u0\r\n" + STX + "u1\r\nC0005\r\nR0006\r\n", printer.sent());
    }

    @Test
    public void printModeSetsTheModeAndMethodBits() throws Exception {
        ILabelConfig config = printer.open(InstructionType.BPLA).labelConfig();
        config.setPrintMode(PrintMode.TearOff, PaperMode.Continue, PrintMethod.ThermalTransfer);
        config.setPrintMode(PrintMode.Rewind, PaperMode.MarkSensing, PrintMethod.DirectThermal);
        // tear-off is 0x20 in both forms; 0x30 is rewind
        config.setPrintMode(PrintMode.TearOff, PrintMethod.DirectThermal, 0);
        assertEquals(STX + "j2f0e0\r\n" + STX + "f112\r\n" + STX + "j2f030\r\n" + STX + "f112\r\n"
                + STX + "j2b020\r\n", printer.sent());
    }

    @Test
    public void readsTheStatusFlags() throws Exception {
        String[] replies = {"\u0000\u0000", "\u0004\u0000", "\u0040\u0000", "\u0000\u0020", "\u0000\u0008",
                "\u0000\u0000", "\u0020\u0000", "\u0000\u0004", "\u0080\u0000"};
        for (String reply : replies)
            printer.answer(SOH + "H", reply);
        ILabelQuery query = printer.open(InstructionType.BPLA).labelQuery();
        assertEquals("ready paused paperOut headTooHot headOpened ribbonOut cutterError busy", statusFlags(query));
        assertThrows(IOException.class, () -> query.getPrinterStatus(new byte[1]));
    }

    @Test
    public void readsPrinterSettings() throws Exception {
        printer.answer(STX + "v", "A1.5\r\n").answer("\u001dI\u0099\r\n", "LP-2824)\r\n")
                .answer(STX + "Ke1D", "=0040\r\n").answer(STX + "Ke1D", "=0000\r\n")
                .answer(STX + "Ke38", "=0190\r\n");
        ILabelQuery query = printer.open(InstructionType.BPLA).labelQuery();
        assertEquals(InstructionType.BPLA, query.getPrinterLanguage());
        assertEquals("A1.5", query.getFirmwareVersion());
        assertEquals("LP-2824", query.getPrinterName());
        assertEquals("1.0", query.getSDKVersion());
        assertEquals(PaperMode.Continue, query.getPaperMode());
        assertEquals(PaperMode.NotContinue, query.getPaperMode());
        assertEquals(400, query.getLabellength());
        assertThrows(BarFunctionNoSupportException.class, query::getPrintSpeed);
        assertThrows(BarFunctionNoSupportException.class, query::getPrintDensity);
        assertThrows(BarFunctionNoSupportException.class, query::getResolution);
        assertThrows(BarFunctionNoSupportException.class, query::getSensorMode);
        assertThrows(BarFunctionNoSupportException.class, query::getSerialNumber);
        assertThrows(BarFunctionNoSupportException.class, query::getTearOffset);
        assertThrows(BarFunctionNoSupportException.class, query::getPrintMode);
        assertThrows(BarFunctionNoSupportException.class, query::getPrintMethod);
        assertThrows(BarFunctionNoSupportException.class, query::getPrintVerticalOffset);
        assertThrows(BarFunctionNoSupportException.class, query::getprintHorizontalOffset);
        assertThrows(BarFunctionNoSupportException.class, query::getPrintDirection);
        assertTrue(printer.sent().contains(STX + "v\r\n\u001dI\u0099\r\n"));
    }

    @Test
    public void readsFileListsAndMemory() throws Exception {
        String listing = "\r\nMODULE: RAM\r\nLOGO\r\nAVAILABLE BYTES IN MODULE: 1000\r\n"
                + "MODULE: FLASH\r\nPIC\r\nAVAILABLE BYTES IN MODULE: 2000\r\n";
        // the image list comes in two reads
        int flash = listing.indexOf("MODULE: FLASH");
        printer.answer(STX + "WG", listing.substring(0, flash), listing.substring(flash)).answer(STX + "WF", listing.replace("LOGO", "F1 ").replace("PIC", "F2"))
                .answer(STX + "WF", " 524288 bytes free RAM\r\n");
        ILabelQuery query = printer.open(InstructionType.BPLA).labelQuery();
        assertEquals(new HashSet<>(Arrays.asList("LOGO", "PIC")), query.getImageFileName());
        assertEquals(new HashSet<>(Arrays.asList("F1", "F2")), query.getFontFileName());
        assertEquals(Collections.singletonMap("RAM", 524288), query.getRemainingMemory());
        assertThrows(BarFunctionNoSupportException.class, query::getFormatFileName);
        assertThrows(BarFunctionNoSupportException.class, () -> query.getFormatFileContent("A"));
    }

    @Test
    public void reportsStoredFormatsUnsupported() throws Exception {
        assertStoredFormatsUnsupported(InstructionType.BPLA);
    }

    @Test
    public void downloadsFontsAndImages() throws Exception {
        byte[] bmp = bmp();
        byte[] pcx = pcx();
        ILabelImageAndFont fonts = printer.open(InstructionType.BPLA).labelImageAndFont();
        fonts.downloadBMP(file(bmp), "RLOGO");
        fonts.downloadBMP(bmp, "E:\\LOGO");
        fonts.downloadPCX(file(pcx), "RPCX");
        fonts.downloadPCX(pcx, "EPCX");
        assertThrows(IllegalArgumentException.class, () -> fonts.downloadBMP(bmp, null));
        assertThrows(IllegalArgumentException.class, () -> fonts.downloadPCX(pcx, "XPCX"));
        byte[] colour = pcx();
        colour[3] = 8;
        assertThrows(IllegalArgumentException.class, () -> fonts.downloadPCX(colour, "RPCX"));
        assertThrows(BarFunctionNoSupportException.class, () -> fonts.downloadTTF(file(TTF), "FONT"));
        assertThrows(BarFunctionNoSupportException.class, () -> fonts.downloadTTF(TTF, "FONT"));
        String end = STX + "H\r\n";
        assertEquals(SOH + "D\r\n" + STX + "IABRLOGO\r" + text(bmp) + end
                + SOH + "D\r\n" + STX + "IBBLOGO\r" + text(bmp) + end
                + SOH + "D\r\n" + STX + "IAPRPCX\r" + text(pcx) + end
                + SOH + "D\r\n" + STX + "IBPEPCX\r" + text(pcx) + end, printer.sent());
    }
}
