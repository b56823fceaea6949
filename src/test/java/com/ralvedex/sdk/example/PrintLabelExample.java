/*
 * A manual example rather than a check: it asserts nothing and passes as long as every call
 * completes. With nothing listening at the chosen address, connect throws an IOException and the
 * test fails. With the defaults it therefore needs a printer or a listener on local port 9100.
 */
package com.ralvedex.sdk.example;

import com.ralvedex.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.enumeration.BarCodeType;
import com.ralvedex.sdk.barcode.enumeration.HRIPosition;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;
import com.ralvedex.sdk.barcode.enumeration.Rotation;
import com.ralvedex.sdk.connect.connectImpl.WifiConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Prints one label the way an app does: a WifiConnect to the printer named by the settings
 * printer.host and printer.port (default 127.0.0.1 and 9100), a BPLZ printer from
 * BarPrinterBuilder, one label. Robolectric stands in for the Android device.
 * <p>
 * mvn -q test -Dtest=PrintLabelExample -Dprinter.host=192.168.1.50 -Dprinter.port=9100
 */
@RunWith(RobolectricTestRunner.class)
public class PrintLabelExample {
    @Test
    public void printOneLabel() throws Exception {
        String host = System.getProperty("printer.host", "127.0.0.1");
        // A value that is not a number ends the test with NumberFormatException.
        int port = Integer.parseInt(System.getProperty("printer.port", "9100"));
        WifiConnect connect = new WifiConnect(host, port);
        // Sets the encoding before the first string write; without one, WifiConnect refuses to
        // write strings.
        connect.DecodeType("GBK");
        connect.connect();

        BarPrinter.BarPrinterBuilder builder = new BarPrinter.BarPrinterBuilder();
        builder.buildDeviceConnenct(connect);
        builder.buildInstruction(InstructionType.BPLZ);
        BarPrinter printer = builder.getBarPrinter();

        ILabelEdit edit = printer.labelEdit();
        edit.setLabelSize(400, 300);
        edit.printText(20, 20, "0", "Ralvedex label", Rotation.Rotation0, 30, 30, 0);
        edit.printText(20, 60, "0", "Order 12345", Rotation.Rotation0, 30, 30, 0);
        edit.printBarcode1D(20, 110, BarCodeType.Code128, Rotation.Rotation0, "12345".getBytes(), 60,
                HRIPosition.AlignCenter, 2, 6);
        edit.printBarcodeQR(260, 110, Rotation.Rotation0, "ORDER-12345", "M", 4, 2);
        edit.printRectangle(10, 10, 380, 280, 2);
        printer.labelControl().print(1, 1);
        connect.disconnect();

        // WifiConnect logs each write under the tag "write"
        System.out.println("Sent to " + host + ":" + port + ":");
        // ShadowLog keeps the Android log calls made under Robolectric, so the commands can be
        // printed after the connection is closed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("write"))
            System.out.print(item.msg);
    }
}
