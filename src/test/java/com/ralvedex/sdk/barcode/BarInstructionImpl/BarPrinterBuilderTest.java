/*
 * Builds a BarPrinter for every InstructionType through BarPrinter.BarPrinterBuilder. It checks
 * that each of the six interface getters returns an object and that the query side reports the
 * language it was built with. getBarPrinter needs both buildDeviceConnenct and buildInstruction
 * first: the second test leaves out one at a time and expects IllegalArgumentException.
 */
package com.ralvedex.sdk.barcode.BarInstructionImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.ralvedex.sdk.barcode.enumeration.InstructionType;
import com.ralvedex.sdk.connect.connectImpl.WifiConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarPrinterBuilderTest {
    @Test
    public void buildsTheSixInterfacesOfEachLanguage() {
        for (InstructionType type : InstructionType.values()) {
            // A fresh builder per language means no connection or language carries over from the
            // previous iteration.
            BarPrinter.BarPrinterBuilder builder = new BarPrinter.BarPrinterBuilder();
            builder.buildDeviceConnenct(new WifiConnect("127.0.0.1", 9100));
            builder.buildInstruction(type);
            BarPrinter printer = builder.getBarPrinter();
            assertEquals(type, printer.labelQuery().getPrinterLanguage());
            assertNotNull(printer.labelConfig());
            assertNotNull(printer.labelControl());
            assertNotNull(printer.labelEdit());
            assertNotNull(printer.labelFormat());
            assertNotNull(printer.labelImageAndFont());
        }
    }

    @Test
    public void refusesAPrinterWithoutConnectionOrLanguage() {
        BarPrinter.BarPrinterBuilder noConnection = new BarPrinter.BarPrinterBuilder();
        noConnection.buildInstruction(InstructionType.BPLZ);
        // Only getBarPrinter is expected to throw; buildInstruction without a connection is
        // accepted.
        assertThrows(IllegalArgumentException.class, noConnection::getBarPrinter);

        BarPrinter.BarPrinterBuilder noLanguage = new BarPrinter.BarPrinterBuilder();
        noLanguage.buildDeviceConnenct(new WifiConnect("127.0.0.1", 9100));
        assertThrows(IllegalArgumentException.class, noLanguage::getBarPrinter);
    }
}
