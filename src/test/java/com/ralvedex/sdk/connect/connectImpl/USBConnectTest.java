/*
 * Checks USBConnect against Robolectric's USB shadows. attach registers a fake printer-class
 * device with UsbManager, and the test connects and writes through USBConnect. The bytes sent are
 * read back from the ShadowUsbDeviceConnection held in USBConnect's private field connection. Each
 * write starts a new outgoing pipe in the shadow. Small writes are therefore read with lastWrite
 * after they finish, while writes larger than the pipe need a thread that watches for the new
 * pipe. Robolectric resets the shadows between tests, so each test attaches the devices it needs.
 */
package com.ralvedex.sdk.connect.connectImpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.ralvedex.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class USBConnectTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

    /** Attaches a device with one interface: endpoint 0 bulk out, endpoint 1 bulk in. */
    private void attach(String name, int vendorId, int productId) {
        // Bit 7 of the address gives the direction: 0x01 is endpoint 1 out and 0x81 is endpoint 1
        // in, both bulk with packets of up to 512 bytes.
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0);
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0);
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printerInterface.setEndpoints(new Parcelable[] {out, in});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 0);
        configuration.setInterfaces(new Parcelable[] {printerInterface});
        // The name is the device path UsbManager lists the device under. A second device needs its
        // own path, since add-or-update replaces a device of the same name.
        UsbDevice device = new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "maker", "printer", "1.0",
                new UsbConfiguration[] {configuration}, "SN1", false, false, false, false, false).build(serialReader());
        // true grants the app permission for the device, so connect does not have to ask for it.
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
    }

    private static IUsbSerialReader serialReader() {
        // Every method of the proxy returns "SN1"; the builder needs a reader to serve the
        // device's serial number.
        return (IUsbSerialReader) Proxy.newProxyInstance(IUsbSerialReader.class.getClassLoader(),
                new Class<?>[] {IUsbSerialReader.class}, (proxy, method, args) -> "SN1");
    }

    private static ShadowUsbDeviceConnection shadowConnection(USBConnect connect) {
        // Reads USBConnect's private field connection by name, so it works only after connect and
        // breaks if that field is renamed.
        return shadowOf((UsbDeviceConnection) ReflectionHelpers.getField(connect, "connection"));
    }

    /** What the last write sent: every write claims the interface, and the shadow then starts a new pipe. */
    private static String lastWrite(USBConnect connect) throws IOException {
        InputStream outgoing = shadowConnection(connect).getOutgoingDataStream();
        // available() counts only what is already in the pipe, so this suits writes that fit in
        // it. ISO-8859-1 maps each byte to one char, so the string matches the bytes exactly.
        return new String(outgoing.readNBytes(outgoing.available()), StandardCharsets.ISO_8859_1);
    }

    /**
     * Writes data while another thread drains the new pipe that this write makes: the pipe holds
     * about 1 KB, so a larger write would wait for a reader.
     */
    private static byte[] writeAndDrain(USBConnect connect, byte[] data) throws Exception {
        ShadowUsbDeviceConnection shadow = shadowConnection(connect);
        // The pipe in place before the write; the reader waits until the shadow replaces it.
        Object before = ReflectionHelpers.getField(shadow, "outgoingDataPipedOutputStream");
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            // A changed field means this write has claimed the interface and made the pipe it is
            // filling.
            while (ReflectionHelpers.getField(shadow, "outgoingDataPipedOutputStream") == before)
                Thread.yield();
            try {
                // Blocks until all of data has arrived, taking bytes out as the write puts them
                // in.
                received.write(shadow.getOutgoingDataStream().readNBytes(data.length));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        reader.start();
        connect.write(data);
        // The join is bounded. If the reader has not finished, received holds fewer bytes and the
        // comparison fails instead of hanging.
        reader.join(5000);
        return received.toByteArray();
    }

    @Test
    public void printsALabelOverUsbInChunks() throws Exception {
        attach("/dev/bus/usb/001/002", 5455, 1);
        USBConnect connect = new USBConnect(context);
        // Sets the encoding the connection uses to turn command strings into bytes.
        connect.DecodeType("GBK");
        connect.connect();
        BarPrinter.BarPrinterBuilder builder = new BarPrinter.BarPrinterBuilder();
        builder.buildDeviceConnenct(connect);
        builder.buildInstruction(InstructionType.BPLT);
        BarPrinter printer = builder.getBarPrinter();
        printer.labelEdit().setLabelSize(300, 200);
        assertEquals("SIZE 300 dot,200 dot\r\n", lastWrite(connect));
        printer.labelControl().print(1, 1);
        assertEquals("PRINT 1,1\r\n", lastWrite(connect));
        byte[] large = new byte[5000];
        for (int i = 0; i < large.length; i++)
            large[i] = (byte) i;
        // 5000 bytes is more than the pipe holds, so a reader must run during the write.
        assertArrayEquals(large, writeAndDrain(connect, large));
        connect.disconnect();
    }

    @Test
    public void reportsABulkTransferThatFails() throws Exception {
        attach("/dev/bus/usb/001/002", 5455, 1);
        USBConnect connect = new USBConnect(context);
        connect.connect();
        ShadowUsbDeviceConnection shadow = shadowConnection(connect);
        Object before = ReflectionHelpers.getField(shadow, "outgoingDataPipedOutputStream");
        // the printer's end of the new pipe closes while the data is on its way
        Thread printerGone = new Thread(() -> {
            // Waits for the write to make its new pipe, then closes that pipe's reading end.
            while (ReflectionHelpers.getField(shadow, "outgoingDataPipedOutputStream") == before)
                Thread.yield();
            try {
                ((PipedInputStream) ReflectionHelpers.getField(shadow, "outgoingDataPipedInputStream")).close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        printerGone.start();
        // 5000 bytes cannot all fit in the pipe, so the write is still going when the reading end
        // closes. The pipe then refuses the rest, and write reports that as an IOException.
        assertThrows(IOException.class, () -> connect.write(new byte[5000]));
        printerGone.join(5000);
        connect.disconnect();
    }

    @Test
    public void picksTheDeviceByIds() throws Exception {
        attach("/dev/bus/usb/001/002", 5455, 1);
        // A second device with other ids, at its own path.
        attach("/dev/bus/usb/001/003", 4660, 2);
        // the device picked by its ids is not a printer, so connect refuses it
        assertThrows(IOException.class, () -> new USBConnect(context, 4660, 2).connect());
        USBConnect connect = new USBConnect(context, 5455, 1);
        connect.connect();
        // With ids 5455 and 1 the connection takes the first device, and this write lands on that
        // device's pipe.
        connect.write("OK");
        assertEquals("OK", lastWrite(connect));
        connect.disconnect();
    }

    @Test
    public void refusesToConnectWithoutADevice() {
        // No device is attached in this test, so there is nothing to connect to.
        assertThrows(IOException.class, () -> new USBConnect(context).connect());
    }
}
