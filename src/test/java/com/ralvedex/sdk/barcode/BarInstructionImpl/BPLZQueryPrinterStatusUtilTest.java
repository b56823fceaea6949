/*
 * Checks BPLZQueryPrinterStatusUtil against a fake printer that answers each "^ee" query with the
 * next queued two-character code. With the second constructor argument false, the flag methods ask
 * the printer themselves, so replies are queued in call order. With true, one stored reply serves
 * several flags until a later call asks again.
 */
package com.ralvedex.sdk.barcode.BarInstructionImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvedex.sdk.barcode.enumeration.InstructionType;

import org.junit.Test;

public class BPLZQueryPrinterStatusUtilTest extends PrinterTestBase {
    @Test
    public void queriesTheStatusForEachFlag() throws Exception {
        // Thirteen calls follow but only eleven replies are queued, and the count at the end shows
        // that two of the calls answer without sending "^ee".
        String[] codes = {"00", "00", "12", "07", "07", "11", "81", "50", "-5", "00", "00"};
        for (String code : codes)
            printer.answer("^ee", code + "\r\n");
        printer.open(InstructionType.BPLZ);
        BPLZQueryPrinterStatusUtil util = new BPLZQueryPrinterStatusUtil(printer.connect, false);
        assertEquals(0, util.getPrinterStatus());
        assertTrue(util.isReadyToPrint());
        assertTrue(util.isPaused());
        assertTrue(util.isPaperOut());
        assertTrue(util.isRibbonOut());
        assertTrue(util.isHeadOpened());
        assertTrue(util.isCutterError());
        assertTrue(util.isPrinterBusy());
        assertTrue(util.hasOtherError());
        assertFalse(util.isHeadTooHot());
        assertFalse(util.isReceiveBufferFull());
        assertFalse(util.isPaperNearOut());
        assertFalse(util.isRibbonNearOut());
        // Splitting with limit -1 keeps the trailing empty piece, so the piece count minus one is
        // the number of "^ee\r\n" sent.
        assertEquals(11, printer.sent().split("\\^ee\r\n", -1).length - 1);
    }

    @Test
    public void answersFromTheLastStatusWhenQueryingAllAtOnce() throws Exception {
        printer.answer("^ee", "07\r\n").answer("^ee", "11\r\n");
        printer.open(InstructionType.BPLZ);
        BPLZQueryPrinterStatusUtil util = new BPLZQueryPrinterStatusUtil(printer.connect, true);
        assertFalse(util.isReadyToPrint());
        assertEquals(0, util.getPrinterStatus());
        assertTrue(util.isPaperOut());
        assertTrue(util.isRibbonOut());
        assertFalse(util.isPaused());
        // Paper-out turning false once "11" is in use shows that one of these calls asked again;
        // only two "^ee" go out for all nine calls.
        assertFalse(util.isReadyToPrint());
        assertEquals(0, util.getPrinterStatus());
        assertTrue(util.isHeadOpened());
        assertFalse(util.isPaperOut());
        assertEquals("^ee\r\n^ee\r\n", printer.sent());
    }
}
