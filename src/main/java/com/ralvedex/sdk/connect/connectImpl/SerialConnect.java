/*
 * Opens a serial device at a set baud rate and moves bytes over it for the shared DeviceConnect
 * contract. connect() must run first, since read() returns 0 and write(byte[]) returns at once
 * while mSerialport is null. read() hands the blocking port read to a ReadInput thread and polls
 * it until data arrives or mTimeOut passes. readDataToString() calls read() again and again until
 * a marker string shows up. write(byte[]) sends data in WRITEBYTEMAX chunks, and write(String)
 * first encodes the text with the charset given to DecodeType, or GBK when none is set.
 */
package com.ralvedex.sdk.connect.connectImpl;

import android.os.SystemClock;
import android.util.Log;

import android_serialport_api.SerialPort;

import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/*
 1. 该类为串口连接操作实现类；
 2. 实现串口连接，断开，读取，写入等操作；
 */
public class SerialConnect implements DeviceConnect
{
    /**
     * Set only by the constructor and read only by connect().
     */
    private File device;
    private int baudrate;
    protected InputStream mInputStream = null;
    /**
     * Null before connect() and after disconnect(). read(), write(byte[]) and the reader thread
     * all go through this port.
     */
    public SerialPort mSerialport;
    /**
     * Chunk size for write(byte[]): for example, 10000 bytes go out as two 4096-byte chunks and
     * then the remaining 1808 bytes.
     */
    public static final int WRITEBYTEMAX = 1024*4; //最大写入缓冲区
    /**
     * Size of each reader's buffer, so one read() returns at most 4096 bytes.
     */
    public static final int READBYTEMAX =  1024*4; //最大读取缓冲区
    /**
     * Charset name used by write(String). When it is null or empty, the first write(String) stores
     * GBK here.
     */
    private String mDecode_type = null;
    private boolean ThreadFlg = false;
    /**
     * Kept between read() calls while it is still waiting. It is cleared once its data is taken,
     * and on disconnect().
     */
    private ReadInput read_thread = null;
    /**
     * Overall limit for readDataToString(), 90 000 ms.
     */
    public static final int READTIMEOUT = (1000*90); //读数据超时时间

    private static final long WriteTimeOut = (1000*90); //写数据超时时间

    protected int mTimeAfterRead = 100;
    protected int mTimeAfterWrite = 200;

    /**
     * How long read() waits for the reader, in ms. With 0 the loop still sleeps one 500 ms poll
     * before it gives up.
     */
    protected int mTimeOut = 3000;

    /**
     * Only stores the settings. The port is not opened until connect().
     */
    public SerialConnect(File dev, int t_baudrate) {
        device = dev;
        baudrate = t_baudrate;
    }

    public void DecodeType(String detype)
    {
        mDecode_type = detype;
    }

    /**
     * Any IOException or SecurityException from opening the port is logged and rethrown as a bare
     * IOException, so callers see no message or cause.
     */
    public void connect() throws IOException
    {
        try
        {
            mSerialport = new SerialPort(device, baudrate,0);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new IOException();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
            throw new IOException();
        }
        if (mSerialport == null)
        {
            throw new IOException();
        }
    }

    /**
     * Does nothing when no port is open. Any exception from close() is logged and turned into
     * IOException.
     */
    public void disconnect() throws IOException
    {
        try {
            if (mSerialport != null) {
                mSerialport.close();
                // Clearing the port makes later read() and write() calls return early, and the
                // next connection starts its own reader.
                mSerialport = null;
                read_thread = null;
            }
        } catch(Exception e) {
            Log.i("Error", "com disconnect Io Error!");
            throw new IOException();
        }
    }

    /**
     * Returns 0 for no port, a null array, a timeout or a reader that ended with nothing.
     * Otherwise it copies the received bytes to the start of data and returns their count. If data
     * is shorter than that count, the copy loop throws ArrayIndexOutOfBoundsException.
     */
    public int read(byte[] data) throws IOException,SocketTimeoutException, InterruptedException
    {
        int read_size = 0;
        int i = 0;

        byte[] temp_buf = null;

        if(mSerialport == null || data == null)
        {
            return(0);
        }

        temp_buf = new byte[READBYTEMAX];

        // A new reader thread starts only when none is left waiting on the port. A reader that
        // an earlier call gave up on is waited on again, so nothing it receives is lost.
        if(read_thread == null)
        {
            read_thread = new ReadInput();
            read_thread.start();
        }
        long tick = System.currentTimeMillis();
        // The reader is polled every 500 ms. With the default mTimeOut of 3000 ms the wait can
        // run up to about 500 ms past the limit. The loop ends early once the reader is done.
        long totulTick = tick + mTimeOut;
        while(!read_thread.isread())//数据读完，或超时
        {
            SystemClock.sleep(500);
            tick = System.currentTimeMillis();
            if(totulTick < tick)
            {
                break;
            }
        }
        // On timeout read_thread is left set, so the next call waits on the same reader.
        if(read_thread.isread() == false)
        {
            return(0);
        }
        // The reader's len is -1 after end of stream or an IOException, and that reaches the
        // branch below that returns 0.
        read_size = read_thread.getlen();
        temp_buf = read_thread.gettemp();
        if(read_thread != null)
        {
            read_thread.interrupt();
            read_thread = null;
        }
        Log.d("Read len = ", String.valueOf(read_size));

        if(read_size > 0)
        {
            for(i = 0;i < read_size;i++)
            {
                data[i] = temp_buf[i];
            }
            return(read_size);
        }
        else
        {
            return(0);
        }
    }

    /**
     * Reads until stopStr appears or READTIMEOUT (90 s) passes. Returns the byte count up to and
     * including stopStr, or 0. For example, "abcEND" with stopStr "END" returns 6 when data.length
     * is more than 6. A stopStr at index 0 also returns 0.
     */
    public int readDataToString(byte[] data, String stopStr)
            throws IOException, SocketTimeoutException, InterruptedException {
        int readBytes = 0;
        int read_idx = 0;
        int i = 0;
        int stop_num = 0;
        String des_str = "";
        // Each read() fills at most READBYTEMAX of this 10 KB buffer.
        byte[] receiveBuf = new byte[10*1024];
        int data_len = data.length;
        StringBuffer recieveBuffer = new StringBuffer();
        long tick = System.currentTimeMillis();
        long totulTick = tick + READTIMEOUT;
        while (System.currentTimeMillis() < totulTick) {
            Arrays.fill(receiveBuf, (byte) 0);
            readBytes = read(receiveBuf);
            // A read() that times out has already waited about mTimeOut, so the loop skips the 200
            // ms pause.
            if (readBytes <= 0) {
                continue;
            }
            // Each byte read becomes one char, so indices below count bytes.
            recieveBuffer.append(new String(receiveBuf, 0, readBytes, StandardCharsets.ISO_8859_1));
            des_str = recieveBuffer.toString();
            read_idx = des_str.indexOf(stopStr);
            if (read_idx >= 0) {
                break;
            }
            SystemClock.sleep(200);
        }
        // If the deadline passed without stopStr, indexOf gives -1 and the method returns 0.
        stop_num = stopStr.length();
        read_idx = des_str.indexOf(stopStr);
        Arrays.fill(receiveBuf, (byte) 0);
        // Re-encoding with the same charset gives back the exact bytes received, so read_idx
        // counts bytes in this array.
        receiveBuf = des_str.getBytes(StandardCharsets.ISO_8859_1);
        // Bytes received after stopStr are not copied.
        if (read_idx > 0 && stop_num + read_idx < data_len) {
            read_idx = stop_num + read_idx;
            for (i = 0; i < read_idx; i++) {
                data[i] = receiveBuf[i];
            }
            receiveBuf = null;
            return read_idx;
        } else {
            receiveBuf = null;
            return 0;
        }
    }

    /**
     * Sets the wait used by read(). Negative values are rejected, and 0 is accepted.
     */
    public void setTimeout(int timeout)
            throws IllegalArgumentException
    {
        if (timeout < 0)
            throw new IllegalArgumentException();
        mTimeOut = timeout;
    }

    /**
     * Negative values are rejected.
     */
    public void setWaitTimeAfterRead(int timeout)
            throws IllegalArgumentException
    {
        if (timeout < 0)
            throw new IllegalArgumentException();
        mTimeAfterRead = timeout;
    }

    /**
     * Sets the pause taken after each write(String). Negative values are rejected.
     */
    public void setWaitTimeAfterWrite(int timeout)
            throws IllegalArgumentException
    {
        if (timeout < 0)
            throw new IllegalArgumentException();
        mTimeAfterWrite = timeout;
    }

    /**
     * 向打印机中分包写入数据。超过最大长度自动分包发送 String 格式
     *
     * @throws IOException
     */
    public void write(String  data) throws IOException,SocketTimeoutException, InterruptedException
    {
        if(mDecode_type == null || mDecode_type.length() == 0)
        {
            mDecode_type = "GBK";
        }

        try
        {
            write(data.getBytes(mDecode_type));
            Thread.sleep(mTimeAfterWrite);
            Log.i("write", data);
        }
        catch (Exception e) {
            Log.i("Error", "COM write Io Error!");
            throw new IOException();
        }
    }

    /**
     * 向打印机中分包写入数据。超过最大长度自动分包发送 byte 格式
     *
     * @throws IOException
     */
    public void write(byte[] data) throws IOException,SocketTimeoutException, InterruptedException
    {
        byte[] temp_buf = null;
        byte[] res_buf = null;
        int res_len = 0;
        int mode_len = 0;
        int count = 0;
        long tick = 0;
        long totulTick = 0;
        int i = 0;

        if(data == null || mSerialport == null)
        {
            return;
        }

        tick = System.currentTimeMillis();
        totulTick = tick + WriteTimeOut;

        byte[] des_buf = new byte[data.length];
        Arrays.fill(des_buf, (byte)0);
        System.arraycopy(data, 0, des_buf, 0, data.length);

        if(des_buf.length > WRITEBYTEMAX)
        {
            temp_buf = new byte[WRITEBYTEMAX];
            Arrays.fill(temp_buf, (byte)0);

            // For example, 10000 bytes give mode_len 2 and res_len 1808, and 8192 bytes give 2 and
            // 0, so no remainder is written.
            mode_len = des_buf.length / WRITEBYTEMAX;
            res_len = des_buf.length % WRITEBYTEMAX;

            for(count = 0;count < mode_len;count++)
            {
                i = 0;
                // i is always 0 here, so chunk count starts at byte count * 4096.
                System.arraycopy(des_buf, count * WRITEBYTEMAX + i, temp_buf, 0, WRITEBYTEMAX);
                try
                {
                    mSerialport.getOutputStream().write(temp_buf);
                    Log.i("write", new String(temp_buf));
                } catch (IOException e)
                {
                    e.printStackTrace();
                    throw new IOException();
                }
            }
            if(res_len != 0)
            {
                res_buf = new byte[res_len];
                Arrays.fill(res_buf, (byte)0);
                for(i = 0;i < res_len;i++)
                {
                    res_buf[i] = des_buf[mode_len * WRITEBYTEMAX + i];
                }
                try
                {
                    mSerialport.getOutputStream().write(res_buf);
                } catch (IOException e)
                {
                    e.printStackTrace();
                    throw new IOException();
                }
            }
        }
        else
        {
            try
            {
                // Data of at most 4096 bytes, including an empty array, goes out in a single
                // write.
                mSerialport.getOutputStream().write(des_buf);
            } catch (IOException e)
            {
                e.printStackTrace();
                throw new IOException();
            }
        }
    }


    /**
     * Background reader. It keeps reading until a read returns data, end of stream or an error,
     * and sets ThreadFlg while it runs.
     */
    private class ReadInput extends Thread{
        /**
         * Volatile so the thread polling in read() sees the change.
         */
        private volatile boolean isread = false;
        /**
         * Each reader has its own buffer. read() takes this array itself through gettemp().
         */
        private byte[] temp = new byte[READBYTEMAX];
        /**
         * 0 until a read returns data, -1 after end of stream or an error. It is written before
         * the volatile isread, so read() sees the final value once isread() is true.
         */
        private int len;

        @Override
        public void run() {
            super.run();
            ThreadFlg = true;
            while(len == 0)
            {
                try
                {
                    // A return of 0 keeps the loop going. End of stream (-1) or an IOException,
                    // logged, ends it with nothing read.
                    len = mSerialport.getInputStream().read(temp);
                    if(len > 0)
                    {
                        Log.d("ReadInput len = ", String.valueOf(len));
                    }
                }
                catch (IOException e) {
                    isread = false;
                    len = -1;
                    e.printStackTrace();
                }
            }
            // Set even after an error so read() stops waiting. len is then -1 and read() returns
            // 0.
            isread = true;
            ThreadFlg = false;
        }

        public boolean isread()
        {
            return isread;
        }

        public int getlen() {
            return len;
        }

        public byte[] gettemp() {
            return temp;
        }
    }
}
