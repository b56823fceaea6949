/*
 * Talks to a USB device through Android's UsbManager with bulk transfers, offering the same
 * DeviceConnect calls as the serial implementation. A constructor picks a device from the attached
 * list. connect() registers a broadcast receiver, asks for permission at most once per instance,
 * waits for the answer and opens the device. Reads and writes claim interface 0 and by default
 * read from endpoint 1 and write to endpoint 0, and write(byte[]) sends data in WRITEBYTEMAX
 * chunks. readDataToString() loops over read() until a marker string arrives, and disconnect()
 * closes the connection and unregisters the receiver.
 */
package com.ralvedex.sdk.connect.connectImpl;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.util.Log;

import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/*
 1. 该类为usb连接操作实现类；
 2. 实现usb连接，断开，读取，写入等操作；
 */
public class USBConnect implements DeviceConnect 
{
	/**
	 * Used to look up UsbManager and to register and unregister mUsbReceiver.
	 */
	private Context mActivity;
	private String mDecode_type = null;
	/**
	 * Timeout in ms for each bulkTransfer call. For Android's bulkTransfer, 0 means wait with no
	 * limit.
	 */
	protected int mTimeOut = 3000;
    protected int mTimeAfterRead = 100;
    protected int mTimeAfterWrite = 200;
	public UsbManager mUsbManager;
	/**
	 * The candidate device. If no device in the list matches, the search loops leave it at the
	 * last one iterated, or null when nothing is attached.
	 */
	private UsbDevice device = null;
	/**
	 * The device that permission was requested for. Every read and write uses it.
	 */
	private UsbDevice des_dev = null;
	/**
	 * Null until openDevice succeeds and again after disconnect().
	 */
	private UsbDeviceConnection connection = null;
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	/**
	 * Set true in connect() and false by the receiver on its broadcast thread. Volatile so the
	 * waiting loop sees the change.
	 */
	private volatile boolean mPermissionRequestPending;
	public UsbAccessory mAccessory;
	/**
	 * True until the first permission request. Later connect() calls skip the request and reuse
	 * des_dev.
	 */
	private boolean request_flag = true;
	private PendingIntent mPermissionIntent;
	public static final int READTIMEOUT = (1000*90);
	public static final int POS_SUCCESS = (1000);
	public static final int ERR_PROCESSING = (1001);
	/**
	 * Writes longer than this are split. For example, 9000 bytes go out as two 4096-byte transfers
	 * and then 808 bytes.
	 */
	private static final int WRITEBYTEMAX = (1024*4);/*单次写入最大长度，超过则分包发送*/
	
	/**
	 * Takes the first attached device whose vendor ID is 5455 or 1008.
	 */
	public USBConnect(Context activity)
	{
		mActivity = activity;
		mUsbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);   
		HashMap<String , UsbDevice> deviceList = mUsbManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();   
		while(deviceIterator.hasNext())
		{   
			device = deviceIterator.next();
			if((device.getVendorId() == 5455) || (device.getVendorId() == 1008))
			{
				break;
			}
		}
	}
	
	/**
	 * Takes the first device whose vendor and product IDs both match. connect() still rejects a
	 * device whose vendor ID is not 5455 or 1008.
	 */
	public USBConnect(Context activity, int Vid, int Pid)
	{
		mActivity = activity;
		mUsbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);   
		HashMap<String , UsbDevice> deviceList = mUsbManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();   
		while(deviceIterator.hasNext())
		{   
			device = deviceIterator.next();
			if((device.getVendorId() == Vid) && (device.getProductId() == Pid))
			{
				break;
			}
		}
	}
  
    /**
     * On the permission broadcast it replaces device with the one in the intent and clears the
     * pending flag, whether or not permission was granted. connect()'s wait then ends, and
     * openDevice decides the outcome.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {   
        public void onReceive(Context context, Intent intent) 
        {   
            String action = intent.getAction();   
            if (ACTION_USB_PERMISSION.equals(action)) 
            {   
                synchronized (this) 
                {   
                    device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    mPermissionRequestPending = false;   
                }   
            } 
            else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) 
            {   
                UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
                if (accessory != null) 
                {   
                    accessory.equals(mAccessory);
                }   
            }   
        }   
    };   

	/**连接打印设备
	 * @throws IOException
	 */
	public void connect() throws IOException
	{
		// A chosen device with another vendor ID fails here, before any receiver is registered.
		if(device != null && (device.getVendorId() != 5455) && (device.getVendorId() != 1008))
		{
			Log.i("Error", "no usb device found");
			throw new IOException();
		}

		if(device == null)
		{
			// The list is searched again only when no permission has been requested yet.
			if(request_flag == true && des_dev == null)
			{
				mUsbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);   
				HashMap<String , UsbDevice> deviceList = mUsbManager.getDeviceList();
				Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();   
				while(deviceIterator.hasNext())
				{   
					device = deviceIterator.next();
					if((device.getVendorId() == 5455) || (device.getVendorId() == 1008))
					{
						break;
					}
				}
				if(device == null)
				{
					Log.i("Error", "no usb device found");
					throw new IOException();
				}
			}
		}

		// The permission answer arrives as an ACTION_USB_PERMISSION broadcast to mUsbReceiver.
		mPermissionIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(ACTION_USB_PERMISSION), 0);   
		IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);

		// The receiver is registered on every connect() call. disconnect() unregisters it when a
		// connection is open, and a connect() that fails here unregisters it itself.
		mActivity.registerReceiver(mUsbReceiver, filter);
		
		// Only the first successful call requests permission and fixes des_dev.
		if(request_flag == true)
		{
			if(device != null)
			{
				des_dev = device;
				mPermissionRequestPending = true;
				mUsbManager.requestPermission(device, mPermissionIntent);
				request_flag = false;
			}
		}
		if(des_dev != null)
		{
			// openDevice waits, up to READTIMEOUT, until the user has granted the permission or
			// the receiver has the answer. A null connection is reported as IOException.
			long totulTick = System.currentTimeMillis() + READTIMEOUT;
			while(mPermissionRequestPending && !mUsbManager.hasPermission(des_dev) && System.currentTimeMillis() < totulTick)
			{
				SystemClock.sleep(100);
			}
			connection = mUsbManager.openDevice(des_dev);
			if(connection == null)
			{
				Log.i("Error", "usb connection is null");
				mActivity.unregisterReceiver(mUsbReceiver);
				throw new IOException();
			}
		}
		else
		{
			Log.i("Error", "usbdevice is null");
			mActivity.unregisterReceiver(mUsbReceiver);
			throw new IOException();
		}
	}
    
    /**解码格式
     * @param detype gbk、gb2313
     */
    public void DecodeType(String detype)
    {
    	mDecode_type = detype;
    }
    
    /**从打印机中读取数据
     * @param data 读取数据地址
     * @return 读取的字节数
     * @throws IOException,SocketTimeoutException
     */
    public int read(byte[] data) throws IOException,SocketTimeoutException, InterruptedException
    {
    	return(read(data,1));
    }
    
    /**从打印机中读取数据
     * @param data 读取数据地址
     * @param PortNum 端点号
     * @return 读取的字节数
     * @throws IOException,SocketTimeoutException
     */
    public int read(byte[] data,int PortNum) throws IOException,SocketTimeoutException, InterruptedException
    {
    	int read_size = 0;
    	byte[] temp_buf = null;
    	UsbInterface intf = null;
    	UsbEndpoint endpoint = null;
    	
		if(des_dev == null || data == null || (connection == null && (PortNum > 0 && PortNum < 3)))
		{
			return(0);
		}
		intf = des_dev.getInterface(0);
		endpoint = intf.getEndpoint(PortNum);
		// Force is true, so Android detaches a kernel driver bound to the interface if needed.
		connection.claimInterface(intf, true);

		temp_buf = new byte[data.length];
		if(PortNum == 1)
		{
			read_size = connection.bulkTransfer(endpoint, temp_buf, data.length, mTimeOut);
			Log.i("read", new String(temp_buf));
		}
		else
		{
			read_size = connection.bulkTransfer(endpoint, temp_buf, data.length, mTimeOut);
			read_size = connection.bulkTransfer(endpoint, temp_buf, data.length, mTimeOut);
			Log.i("read", new String(temp_buf));
		}
    	// bulkTransfer returns a negative value on failure or timeout. That case and a count of 0
    	// both give 0.
    	if(read_size > 0)
    	{
    		System.arraycopy(temp_buf, 0, data, 0, read_size);
    		return(read_size);
    	}
    	else
    	{
			Log.i("read", "read fail");
    		return(0);
    	}
    }

    /**
     * Works like the serial version: it appends read() results as ISO-8859-1 text until stopStr
     * appears or 90 s pass. Each read() here fills up to 10240 bytes and blocks up to mTimeOut. It
     * returns the count through stopStr, or 0 when stopStr is missing, starts at index 0, or would
     * not fit strictly inside data.
     */
    public int readDataToString(byte[] data, String stopStr)throws IOException,SocketTimeoutException, InterruptedException
    {
        int readBytes = 0;
        int read_idx = 0;
        int i = 0;
        int stop_num = 0;
        String des_str = "";
        byte[] receiveBuf = new byte[10*1024];
        int data_len = data.length;
        StringBuffer recieveBuffer = new StringBuffer();
        long tick = System.currentTimeMillis();
        long totulTick = tick + READTIMEOUT;
        while(System.currentTimeMillis() < totulTick) 
        {
            Arrays.fill(receiveBuf, (byte)0);
            readBytes = read(receiveBuf);
            // A failed or timed-out transfer has already waited mTimeOut, so the 200 ms pause is
            // skipped.
            if(readBytes <= 0) 
            {
                continue;
            }
            recieveBuffer.append(new String(receiveBuf, 0, readBytes, StandardCharsets.ISO_8859_1));
            des_str = recieveBuffer.toString();
            read_idx = des_str.indexOf(stopStr);
            if(read_idx >= 0) 
            {
                break;
            }
            SystemClock.sleep(200);
        }
        stop_num = stopStr.length();
        read_idx = des_str.indexOf(stopStr);
        Arrays.fill(receiveBuf, (byte)0);
        receiveBuf = des_str.getBytes(StandardCharsets.ISO_8859_1);
        // For example, "OKEND" with stopStr "END" gives read_idx 2 and returns 5 when data.length
        // is above 5.
        if(read_idx > 0 && stop_num + read_idx < data_len) 
        {
            read_idx = stop_num + read_idx;
            for(i = 0; i < read_idx; i++) 
            {
                data[i] = receiveBuf[i];
            }
            receiveBuf = null;
            return read_idx;
        } else {
            receiveBuf = null;
            return 0;
        }
    }
 
    /**向打印机中写入数据
     * @param data 写入的数据
     * @throws IOException
     */
    public void write(byte[] data) throws IOException,SocketTimeoutException, InterruptedException
    {
    	int write_size = 0;
    	byte[] temp_buf = null;
    	UsbInterface intf = null;
    	UsbEndpoint endpoint = null;
    	int i = 0,res_len = 0,mode_len = 0,count = 0;

    	if(des_dev != null && connection != null && data != null)
    	{
    		intf = des_dev.getInterface(0);
    		endpoint = intf.getEndpoint(0);
        	connection.claimInterface(intf, true);
        	
        	byte[] des_buf = new byte[data.length];
        	Arrays.fill(des_buf, (byte)0);
        	System.arraycopy(data, 0, des_buf, 0, data.length);
        	if(des_buf.length > WRITEBYTEMAX)
        	{
        		temp_buf = new byte[WRITEBYTEMAX];
    			Arrays.fill(temp_buf, (byte)0);
        		
        		// For example, 9000 bytes give mode_len 2 and res_len 808.
        		mode_len = des_buf.length / WRITEBYTEMAX;
        		res_len = des_buf.length % WRITEBYTEMAX;
        		
        		for(count = 0;count < mode_len;count++)
        		{
        			i = 0;
            		System.arraycopy(des_buf, (count * WRITEBYTEMAX + i), temp_buf, 0, WRITEBYTEMAX);
        			write_size = connection.bulkTransfer(endpoint, temp_buf, WRITEBYTEMAX, mTimeOut);
        			Log.d("write", new String(temp_buf));
        			if(write_size < 0)
        				throw new IOException();
        		}
        		if(res_len != 0)
        		{
        			// The remainder overwrites only the front of temp_buf. The older bytes after
        			// it stay, but only res_len bytes are sent.
        			for(i = 0;i < res_len;i++)
                	{
                		temp_buf[i] = des_buf[((mode_len * WRITEBYTEMAX) + i)];
                	}
            		write_size = connection.bulkTransfer(endpoint, temp_buf, res_len, mTimeOut);
        			Log.d("write", new String(temp_buf));
        			if(write_size < 0)
        				throw new IOException();
        		}
        	}
        	else
        	{
        		// Data of at most 4096 bytes, including an empty array, goes in one transfer.
        		write_size = connection.bulkTransfer(endpoint, des_buf, data.length, mTimeOut);
        		Log.d("write", new String(des_buf));
        		if(write_size < 0)
        			throw new IOException();
        	}
    	}
    }
    /**
     * After sending, it sleeps data.length()/5 ms with a minimum of 1. For example, 23 chars give
     * 4 ms and 3 chars give 1 ms. An interrupt during that sleep is ignored. Other exceptions,
     * such as an unknown charset name, become IOException.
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
			int delay = data.length() / 5;
            if (delay == 0)
                delay = 1;
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
            }
		}
		catch (Exception e) 
		{
			Log.i("Error", "USB write Io Error!");
			throw new IOException();
		}
    }

	/**断开打印机连接
	 * @throws IOException
	 */
    public void disconnect() throws IOException
	{
		try
		{
	    	if(connection != null)  
	    	{  
	    		connection.close();  
	    		connection = null;  
	    		mActivity.unregisterReceiver(mUsbReceiver);
	    	}  
		}
		catch (Exception e) 
		{
			Log.i("Error", "usb disconnect Io Error!");
			throw new IOException();
		}
	}

	/**设置通讯超时时间
	 * @param timeout 超时时间
	 */
	public void setTimeout(int timeout) throws IllegalArgumentException
    {
        if (timeout < 0)
            throw new IllegalArgumentException();
        mTimeOut = timeout;
    }

    /**
     * Negative values are rejected.
     */
    public void setWaitTimeAfterRead(int timeout)  throws IllegalArgumentException
    {
        if (timeout < 0)
            throw new IllegalArgumentException();
        mTimeAfterRead = timeout;
    }

    /**
     * Negative values are rejected. write(String) here computes its pause from the text length
     * instead.
     */
    public void setWaitTimeAfterWrite(int timeout)  throws IllegalArgumentException
    {
        if (timeout < 0)
            throw new IllegalArgumentException();
        mTimeAfterWrite = timeout;
    }
}
