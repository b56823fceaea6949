/*
 * Stand-in for the android_serialport_api serial port library, which opens the device through
 * a native library on a real Android device. This stand-in opens the device file itself with
 * plain file streams, so SerialConnect runs on a host (for example on a pseudo-terminal). The
 * baud rate and flags belong to the device's own setup; the stand-in only keeps them.
 */
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final int mBaudrate;
    private final int mFlags;
    private final FileInputStream mFileInputStream;
    private final FileOutputStream mFileOutputStream;

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        mBaudrate = baudrate;
        mFlags = flags;
        // Opens the device twice, once for each stream. The library instead opens one native file
        // descriptor with the baud rate applied and builds both streams on it. Before that it
        // tries su to make an unreadable or unwritable device accessible, and throws
        // SecurityException if it cannot.
        mFileInputStream = new FileInputStream(device);
        try {
            mFileOutputStream = new FileOutputStream(device);
        } catch (IOException e) {
            mFileInputStream.close();
            throw e;
        }
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() throws IOException {
        mFileInputStream.close();
        mFileOutputStream.close();
    }
}
