/*
 * Checks WifiConnect with three fakes: a FakePrinter listening on a local TCP port, a UDP
 * responder on loopback port 3000 that answers printer searches, and Robolectric's connectivity
 * and Wi-Fi shadows. JUnit builds a new instance for each test, so every test gets its own
 * FakePrinter. tearDown closes it and clears the search address property. The TCP tests cover
 * writes of any size, a reply split over reads, a read that stops at a stop string, rejected
 * settings and refused connections. The search test checks that a repeat ends a search and that
 * replies are merged.
 */
package com.ralvedex.sdk.connect.connectImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.ralvedex.sdk.FakePrinter;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectTest {
    /**
     * Made per test instance; closing it in tearDown frees its port.
     */
    private final FakePrinter printer;

    public WifiConnectTest() throws IOException {
        printer = new FakePrinter();
    }

    @After
    public void tearDown() throws IOException {
        printer.close();
        // Cleared so the search address set by one test does not reach later tests in the same
        // JVM.
        System.clearProperty("printer.search.address");
    }

    @Test
    public void writesAndReadsOverTcp() throws Exception {
        printer.answer("PING", "PO", "NG\r\nrest").answer("ASK", "12345");
        printer.open(InstructionType.BPLZ);
        WifiConnect connect = printer.connect;
        byte[] large = new byte[5000];
        for (int i = 0; i < large.length; i++)
            large[i] = (byte) ('a' + i % 26);
        // 5000 bytes of repeating a to z; sent() later shows they reached the printer whole and in
        // order.
        connect.write(large);
        connect.write("PING");
        byte[] reply = new byte[64];
        // the reply comes in two reads; the count runs through the stop string
        assertEquals(6, connect.readDataToString(reply, "\r\n"));
        // 6 counts P, O, N, G, CR and LF; what follows the stop string is not counted.
        assertEquals("PONG\r\n", new String(reply, 0, 6, StandardCharsets.ISO_8859_1));
        connect.write("ASK");
        // read returns the 5 bytes received, not the 64 the buffer holds.
        assertEquals(5, connect.read(reply));
        assertEquals("12345", new String(reply, 0, 5, StandardCharsets.ISO_8859_1));
        // The writes add nothing between them: the strings arrive as their bare bytes right after
        // the 5000-byte block.
        assertEquals(new String(large, StandardCharsets.ISO_8859_1) + "PINGASK", printer.sent());
    }

    @Test
    public void checksItsSettingsAndReportsFailures() throws Exception {
        WifiConnect connect = new WifiConnect("127.0.0.1", printer.port());
        // Negative times are rejected as they are set, before any connection exists.
        assertThrows(IllegalArgumentException.class, () -> connect.setTimeout(-1));
        assertThrows(IllegalArgumentException.class, () -> connect.setWaitTimeAfterRead(-1));
        assertThrows(IllegalArgumentException.class, () -> connect.setWaitTimeAfterWrite(-1));
        // Disconnecting a connection that was never made is an error.
        assertThrows(IOException.class, connect::disconnect);
        // A short timeout keeps the silent read below from stalling the test.
        connect.setTimeout(300);
        connect.connect();
        // no encoding set yet
        assertThrows(IOException.class, () -> connect.write("A"));
        // a silent printer ends the read after the timeout
        assertThrows(SocketTimeoutException.class, () -> connect.read(new byte[16]));
        connect.disconnect();
        printer.close();
        // Once the fake printer is closed its port no longer listens, so a fresh connect to it
        // fails.
        assertThrows(IOException.class, () -> new WifiConnect("127.0.0.1", printer.port()).connect());
    }

    @Test
    public void searchesPrintersAndMergesRepeatsByMac() throws Exception {
        // Points the searches at loopback, where the responder below listens.
        System.setProperty("printer.search.address", "127.0.0.1");
        // The searches must arrive on port 3000 for this responder to answer them; binding fails
        // if another process holds that port.
        try (DatagramSocket responder = new DatagramSocket(3000, InetAddress.getLoopbackAddress())) {
            Thread thread = new Thread(() -> answerSearches(responder));
            thread.start();
            // searchPort fills the objects it is given, so every slot is made in advance.
            SearchPortInfo[] info = new SearchPortInfo[8];
            for (int i = 0; i < info.length; i++)
                info[i] = new SearchPortInfo();
            // Only the first "BG" request answers this search. A and B are kept and the repeat of
            // A ends it, giving 2.
            assertEquals(2, WifiConnect.searchPort(info, 8, 1));
            assertEquals("PrinterA AA, PrinterB BB", info[0].GetPrtName() + " " + info[0].GetMACAddress() + ", "
                    + info[1].GetPrtName() + " " + info[1].GetMACAddress());
            // searchDevice gets the last two requests, a "BG" and a "B[]G". The map is keyed by
            // IP, so A's repeats collapse and C is kept even without a MAC.
            Map<String, String> found = WifiConnect.searchDevice();
            // The responder stops after its third request, so the thread has finished once both
            // searches are done.
            thread.join(1000);
            Map<String, String> expected = new HashMap<>();
            expected.put("10.0.0.5", "PrinterA");
            expected.put("10.0.0.8", "PrinterB");
            expected.put("10.0.0.7", "PrinterC");
            assertEquals(expected, found);
        }
    }

    /**
     * Each "BG" finds printers A and B, then A again; "B[]G" finds A, then printer C, which gives
     * no MAC, then A again. A repeated reply ends a search.
     */
    private static void answerSearches(DatagramSocket responder) {
        String a = "IP:10.0.0.5;DEVICENAME:PrinterA;MAC:AA;";
        try {
            for (int search = 0; search < 3; search++) {
                // 16 bytes covers "BG" and "B[]G"; a longer message would be cut off.
                DatagramPacket request = new DatagramPacket(new byte[16], 16);
                responder.receive(request);
                String message = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
                String[] replies = message.equals("BG")
                        ? new String[] {a, "IP:10.0.0.8;DEVICENAME:PrinterB;MAC:BB;", a}
                        : new String[] {a, "IP:10.0.0.7;DEVICENAME:PrinterC;", a};
                for (String reply : replies) {
                    byte[] data = reply.getBytes(StandardCharsets.US_ASCII);
                    // Each reply goes back to the address and port the request came from, where
                    // the search is waiting.
                    responder.send(new DatagramPacket(data, data.length, request.getSocketAddress()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A network as a device reports it, with its type name, which the shadow leaves unset. */
    private static NetworkInfo network(int type, String typeName, boolean connected) {
        // After the type come subtype 0, available, and connected as given.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // getTypeName returns this field.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    @Test
    public void readsAndTogglesWifiState() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
        NetworkInfo wifiNetwork = network(ConnectivityManager.TYPE_WIFI, "WIFI", false);
        // Drops the networks the shadow reports by default, so only the two set below count.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNetwork);
        // Mobile is connected but Wi-Fi is not, so a connection of another type does not count.
        assertFalse(WifiConnect.isWiFiActive(context));
        // The shadow keeps this same object, so changing it changes what isWiFiActive sees.
        shadowOf(wifiNetwork).setConnectionStatus(true);
        assertTrue(WifiConnect.isWiFiActive(context));

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The shadow WifiManager records the state, so isWifiEnabled reads back what toggleWiFi
        // set.
        WifiConnect.toggleWiFi(context, false);
        assertFalse(wifi.isWifiEnabled());
        WifiConnect.toggleWiFi(context, true);
        assertTrue(wifi.isWifiEnabled());
    }
}
