/*
 * Drives SerialConnect against a host pseudo-terminal pair. Before each test a fresh socat process
 * links its two ends into a temporary folder. The connection opens one end, and the test plays the
 * printer by reading and writing the other. The tests cover a firmware query, raw writes and
 * reads, a status query that times out, and a missing device. socat must be on the PATH, or every
 * test errors in setup.
 */
package com.ralvedex.sdk.connect.connectImpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralvedex.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The printer sits on the far end of a pseudo-terminal pair made by socat. */
@RunWith(RobolectricTestRunner.class)
public class SerialConnectTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started before every test and killed after it, so each test gets a new pair and no bytes
     * left on the line carry over to the next test.
     */
    private Process socat;
    private File device;
    private File printerSide;

    @Before
    public void makePseudoTerminalPair() throws Exception {
        device = new File(folder.getRoot(), "ttyApp");
        printerSide = new File(folder.getRoot(), "ttyPrinter");
        // raw and echo=0 stop either end from translating or echoing bytes, so what one end writes
        // arrives unchanged at the other.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + device, "pty,raw,echo=0,link=" + printerSide)
                .start();
        // socat makes the links asynchronously, so this polls for at most 100 × 50 ms, about 5 s,
        // before the assertion below fails the setup.
        for (int i = 0; i < 100 && !(device.exists() && printerSide.exists()); i++)
            Thread.sleep(50);
        assertTrue("socat made the pseudo-terminal pair", device.exists() && printerSide.exists());
    }

    @After
    public void stopSocat() {
        socat.destroy();
    }

    /** FileInputStream.readNBytes seeks, which a terminal refuses. */
    private static byte[] read(FileInputStream in, int count) throws IOException {
        byte[] data = new byte[count];
        // readFully keeps reading, blocking as needed, until all count bytes have arrived, because
        // one read of a terminal may return fewer; it throws EOFException if the stream ends
        // first.
        new DataInputStream(in).readFully(data);
        return data;
    }

    /** Connects and builds a printer of the given language on the connection. */
    private static BarPrinter printerOn(SerialConnect connect, InstructionType type) throws IOException {
        // The connection is opened before the builder gets it, so the returned printer can send at
        // once.
        connect.connect();
        BarPrinter.BarPrinterBuilder builder = new BarPrinter.BarPrinterBuilder();
        builder.buildDeviceConnenct(connect);
        builder.buildInstruction(type);
        return builder.getBarPrinter();
    }

    @Test
    public void talksToThePrinterOverTheSerialLine() throws Exception {
        SerialConnect connect = new SerialConnect(device, 9600);
        connect.setWaitTimeAfterWrite(0);
        BarPrinter printer = printerOn(connect, InstructionType.BPLZ);
        try (FileInputStream fromApp = new FileInputStream(printerSide);
                FileOutputStream toApp = new FileOutputStream(printerSide)) {
            // the reply waits on the line; the app's reader has it at once
            toApp.write("V1.2\r\n".getBytes(StandardCharsets.US_ASCII));
            // The trailing CR LF of the reply is not part of the version that comes back.
            assertEquals("V1.2", printer.labelQuery().getFirmwareVersion());
            // 15 is the 13 characters of ~WN01@version plus CR and LF; reading exactly that many
            // shows nothing else was sent for the query.
            assertEquals("~WN01@version\r\n", new String(read(fromApp, 15), StandardCharsets.US_ASCII));

            connect.write(new byte[] {1, 2, 3});
            assertArrayEquals(new byte[] {1, 2, 3}, read(fromApp, 3));
            toApp.write("OK".getBytes(StandardCharsets.US_ASCII));
            byte[] reply = new byte[16];
            // read returns the 2 bytes that arrived, not the 16 the buffer could take.
            assertEquals(2, connect.read(reply));
            assertEquals("OK", new String(reply, 0, 2, StandardCharsets.US_ASCII));
        }
        connect.disconnect();
    }

    @Test
    public void aSilentPrinterIsNotReadyAndItsLateReplyIsKept() throws Exception {
        SerialConnect connect = new SerialConnect(device, 9600);
        // A short timeout keeps the silent status query below from stalling the test.
        connect.setTimeout(500);
        BarPrinter printer = printerOn(connect, InstructionType.BPLC);
        try (FileOutputStream toApp = new FileOutputStream(printerSide)) {
            // the status read times out with nothing read
            assertFalse(printer.labelQuery().isReadyToPrint());
            // a reply that comes after that goes to the next read
            toApp.write("OK".getBytes(StandardCharsets.US_ASCII));
            byte[] reply = new byte[16];
            assertEquals(2, connect.read(reply));
            assertEquals("OK", new String(reply, 0, 2, StandardCharsets.US_ASCII));
        }
        connect.disconnect();
    }

    @Test
    public void refusesAMissingDevice() {
        // The file is never created in the temporary folder, so opening it has to fail with an
        // IOException.
        assertThrows(IOException.class, () -> new SerialConnect(new File(folder.getRoot(), "none"), 9600).connect());
    }
}
