/*
 * Stands in for a label printer during tests. It accepts one loopback connection on a daemon
 * thread, records every byte it receives, and, whenever the bytes so far contain the next queued
 * trigger, writes the reply for that trigger or resets the connection. Answers must be queued
 * before the code under test sends its trigger, and sent() must come last: it disconnects, waits
 * for the server thread to finish, and then reads the log. The server thread and the test thread
 * share the answer queue, the byte log and the search offset, and reach them only under this
 * object's lock.
 */
package com.ralvedex.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralvedex.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;
import com.ralvedex.sdk.connect.connectImpl.WifiConnect;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.imageio.ImageIO;

/**
 * A label printer played by a local socket that the test owns: it records every byte it receives
 * and answers each expected command, in order, with the reply the test gave for it.
 */
public class FakePrinter implements Closeable {
    private final ServerSocket server;
    private final Thread thread;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * Each entry is {trigger, chunks}; a null chunks array means the connection is reset instead
     * of answered.
     */
    private final Deque<Object[]> answers = new ArrayDeque<>();
    /**
     * This is where the next trigger search starts, so a trigger queued twice needs two separate
     * occurrences. For example, two "DIR" answers need "DIR" to arrive twice.
     */
    private int searchFrom = 0;
    public WifiConnect connect;

    public FakePrinter() throws IOException {
        // Port 0 lets the system pick a free port; the backlog of 1 is enough for the single
        // client.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve);
        // The thread is a daemon so that a server still waiting in accept does not keep the test
        // JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Once the received bytes hold trigger, the printer sends the chunks, 300 ms apart. */
    public synchronized FakePrinter answer(String trigger, String... chunks) {
        answers.add(new Object[] {trigger, chunks});
        return this;
    }

    /** Once the received bytes hold trigger, the printer drops the connection with a reset. */
    public synchronized FakePrinter hangUp(String trigger) {
        answers.add(new Object[] {trigger, null});
        return this;
    }

    /** Connects a WifiConnect to this printer and builds a printer of the given language on it. */
    public BarPrinter open(InstructionType type) throws IOException {
        // The wait times after read and write are set to zero so that replies are not held back by
        // pauses.
        connect = new WifiConnect("127.0.0.1", port());
        connect.DecodeType("GBK");
        connect.setWaitTimeAfterWrite(0);
        connect.setWaitTimeAfterRead(0);
        connect.connect();
        BarPrinter.BarPrinterBuilder builder = new BarPrinter.BarPrinterBuilder();
        builder.buildDeviceConnenct(connect);
        builder.buildInstruction(type);
        return builder.getBarPrinter();
    }

    /** Disconnects and returns everything the printer received, one char per byte. */
    public String sent() throws IOException, InterruptedException {
        // Disconnecting makes the server's read return -1, which ends serve; after that, join
        // returns and the log is complete.
        connect.disconnect();
        thread.join(5000);
        synchronized (this) {
            return new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }

    /** A white image with the given number of black dots at the left of each row, top row first. */
    public static Bitmap bitmap(int width, int... blackPerRow) {
        Bitmap bitmap = Bitmap.createBitmap(width, blackPerRow.length, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int row = 0; row < blackPerRow.length; row++)
            for (int col = 0; col < blackPerRow[row]; col++)
                bitmap.setPixel(col, row, Color.BLACK);
        return bitmap;
    }

    /** The same image written as a PNG file; returns its path. */
    public static String png(int width, int... blackPerRow) throws IOException {
        BufferedImage image = new BufferedImage(width, blackPerRow.length, BufferedImage.TYPE_INT_RGB);
        for (int row = 0; row < blackPerRow.length; row++)
            for (int col = 0; col < width; col++)
                image.setRGB(col, row, col < blackPerRow[row] ? 0x000000 : 0xFFFFFF);
        File file = File.createTempFile("label", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    private void serve() {
        // Only one client is ever accepted, and the socket is closed when serve returns.
        try (Socket socket = server.accept()) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                synchronized (this) {
                    received.write(buf, 0, n);
                    // The whole log is decoded each time so that a trigger split across two reads
                    // still matches; ISO-8859-1 maps each byte to exactly one char.
                    String text = new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
                    // One read can satisfy several queued answers in order. The loop stops at the
                    // first trigger it can't find, so later answers wait even if their own
                    // triggers have already arrived.
                    while (!answers.isEmpty()) {
                        String trigger = (String) answers.peek()[0];
                        int at = text.indexOf(trigger, searchFrom);
                        if (at < 0)
                            break;
                        searchFrom = at + trigger.length();
                        String[] chunks = (String[]) answers.poll()[1];
                        if (chunks == null) {
                            // A linger time of zero makes the close on return send a reset rather
                            // than a normal close.
                            socket.setSoLinger(true, 0);
                            return;
                        }
                        for (int i = 0; i < chunks.length; i++) {
                            // The 300 ms pause lets the client see each chunk as a separate read.
                            if (i > 0)
                                Thread.sleep(300);
                            out.write(chunks[i].getBytes(StandardCharsets.ISO_8859_1));
                            out.flush();
                        }
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // the connection ended
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the server also makes a pending accept throw, which ends the thread if no client
        // ever connected.
        server.close();
    }
}
