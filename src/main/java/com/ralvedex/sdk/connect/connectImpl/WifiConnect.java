/*
 * Drives a printer over Wi-Fi. A TCP socket to a given IP and port carries raw byte or encoded
 * text writes and reads, while static helpers check or switch the device's Wi-Fi and find printers
 * by UDP broadcast. The instance order is: construct, optionally set timeouts and the text
 * encoding, connect, write and read, then disconnect. connect fills mSocket and both stream
 * fields, which every other instance method relies on. Discovery runs searchPort once per probe
 * message, and searchDevice merges the two result sets by MAC into an IP-to-name map.
 * readDataToString builds on read, polling until a stop string appears.
 */
package com.ralvedex.sdk.connect.connectImpl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WifiConnect implements DeviceConnect{
    // 连接相关
    protected Socket mSocket = null;
    /**
     * Default printer port; the constructor always replaces it with its argument.
     */
    protected int mPort = 9100;
    protected String mIP = null;

    // IO相关
    protected OutputStream mOutputStream = null;
    protected InputStream mInputStream = null;

    // 各种超时时间相关
    protected int mTimeOut = 3000;
    /**
     * Milliseconds that read sleeps after each socket read, set through setWaitTimeAfterRead.
     */
    protected int mTimeAfterRead = 100;
    /**
     * Milliseconds the String write sleeps after flushing; the byte array write does not wait.
     */
    protected int mTimeAfterWrite = 100;
    /**
     * Largest slice the byte array write hands to the stream at once; longer data goes out in
     * pieces of this size.
     */
    public static final int WRITEBYTEMAX = 4096;
    /**
     * Set true by ReadInput while its single read runs and false once it ends, including after an
     * IOException.
     */
    private boolean ThreadFlg = false;
    private String mDecode_type = null;
    /**
     * Overall limit in milliseconds for readDataToString's polling loop.
     */
    public static final int READTIMEOUT = 90000;
    public static final int SEARCHTIOMEOUT = 8000;
    /**
     * Cap on printers that searchDevice gathers; searchPort takes its own cap as a parameter of
     * the same name, which hides this field inside that method.
     */
    public static final int printer_num_max = 20;



    /**
     * Thread that performs one blocking read on the shared input stream into a 1024-byte buffer,
     * so a caller can poll isread and then fetch getlen and gettemp. len keeps its default 0 if
     * the read throws, and isread turns true either way.
     */
    private class ReadInput extends Thread {
        private  boolean isread = false;
        private  int len ;

        private  byte [] temp = new byte [1024];

        @Override
        public void run() {
            super.run();
            ThreadFlg=true;
            try {
                len = mInputStream.read (temp);
            } catch (IOException e) {
                e.printStackTrace ();
            }
            isread=true;
            ThreadFlg=false;
        }
        public boolean isread() {
            return this.isread;
        }
        public int getlen() {
            return this.len;
        }
        public byte [] gettemp() {
            return this.temp;
        }
    }


    /**
     * 描述：初始化端口信息
     *  <p>
     *  @param ip
     *  @param port
     */

    public WifiConnect(String ip, int port) {
        this.mIP = ip;
        this.mPort = port;
    }

    /**
     * 描述：编码类型
     *  <p>
     *  @param detype
     */
    @Override
    public void DecodeType(String detype) {
        this.mDecode_type = detype;
    }


    /*
     * 检查是否是WiFi
     * */

    public static boolean isWiFiActive(Context inContext) {
        ConnectivityManager connectivity = (ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    // Matches networks by the type name "WIFI" and returns on the first connected
                    // one; a missing service or network list yields false.
                    if (networkInfo.getTypeName().equals("WIFI") && networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /*
     * 设置WiFi开关
     * */
    public static void toggleWiFi(Context mContext,boolean status) {
        // Asks the system Wi-Fi service to switch the radio on or off according to status.
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(status);
    }
    /*设备查询函数*/
    public  static Map<String,String> searchDevice() throws IOException, InterruptedException {
        // Results are keyed by IP, so two printers reporting the same IP leave one entry, while
        // prt_num still counts both.
        Map<String,String> printerInfoMap = new HashMap<String,String>();
        int prt_num1 = 0,prt_num2 = 0,prt_num = 0;
        int i=0,k=0;
        boolean flag= false;
        SearchPortInfo[] temp_port_info1 = new SearchPortInfo[printer_num_max];
        SearchPortInfo[] temp_port_info2 = new SearchPortInfo[printer_num_max];
        String temp_macadd = null;//MAC地址临时存储

        //初始化
        for(i = 0; i < printer_num_max; i++){
            temp_port_info1[i] = new SearchPortInfo();
            temp_port_info2[i] = new SearchPortInfo();
        }
        // The two probes run one after the other into separate arrays; searchPort needs every slot
        // non-null, which the loop above provides.
        prt_num1 = WifiConnect.searchPort(temp_port_info1,printer_num_max,1);//"BG" 搜索
        prt_num2 = WifiConnect.searchPort(temp_port_info2,printer_num_max,2);//"B[]G" 搜索

        //保存
        prt_num = prt_num1;
        for(i = 0; i < prt_num; i++){
            printerInfoMap.put(temp_port_info1[i].GetIPAddress(), temp_port_info1[i].GetPrtName());
        }

        //判断是否已达到最大打印机数
        if(prt_num >= printer_num_max){
            return printerInfoMap;
        }

        //判断相同加入
        for(i = 0; i < prt_num2; i++ ){
            flag = false;
            for(k = 0; k < prt_num1; k++){
                temp_macadd = temp_port_info1[k].GetMACAddress();
                flag = temp_macadd.equals(temp_port_info2[i].GetMACAddress());
                if(flag){
                    break;
                }
            }
            if(!flag){
                prt_num++;
                printerInfoMap.put(temp_port_info2[i].GetIPAddress(), temp_port_info2[i].GetPrtName());
                //判断是否已达到最大打印机数
                if(prt_num >= printer_num_max){
                    return printerInfoMap;
                }
            }
        }

        //清空
        temp_port_info1 = null;
        temp_port_info2 = null;
        return printerInfoMap;
    }
    /*
     * 描述: 获取打印机数
     */
    public  synchronized static int searchPort(SearchPortInfo[] port_info,int printer_num_max,int netSegmentSupp) {
        // Being synchronized on the class, only one search runs at a time across all callers.
        int prt_num=0,i = 0,Ipos_bg = 0;
        DatagramSocket sendSocket = null;
        boolean flag= false;
        String mes = null;
        //发送的消息
        String temp_macadd = null;//MAC地址临时存储

        //创建UDP发包
        try {
            sendSocket = new DatagramSocket();
        } catch (SocketException e1) {
            e1.printStackTrace();
            return 0;
        }

        // Only 1 and 2 select a probe; any other value closes the socket and reports 0 printers.
        if(netSegmentSupp == 1){
            mes = "BG";
        }else if(netSegmentSupp==2){
            mes = "B[]G";
        }else{
            sendSocket.close();
            return 0;
        }

        byte[] buf = mes.getBytes();
        int port = 3000;
        InetAddress ip = null;


        // 广播地址，可用系统属性 printer.search.address 指定
        String ip_str=System.getProperty("printer.search.address", "255.255.255.255");
        try {
            ip = InetAddress.getByName(ip_str);
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }

        DatagramPacket sendPacket = new DatagramPacket(buf, buf.length, ip, port);//准备发送的数据包

        //发送数据包
        try {

            sendSocket.send(sendPacket);

        }catch (IOException e) {
            e.printStackTrace();
            sendSocket.close();
            return 0;
        }

        //接收反馈数据包
        byte[] getBuf = new byte[1024];
        char[] temp_mes;
        DatagramPacket getPacket = new DatagramPacket(getBuf, getBuf.length);

        try {
            // Each receive waits at most 3 s. A timeout surfaces as an IOException that ends the
            // loop normally, and the count found so far is returned.
            sendSocket.setSoTimeout(3000);
        } catch (SocketException e1) {
            e1.printStackTrace();
            sendSocket.close();
            return 0;
        }

        // Receiving ends on the 3 s timeout (the exception breaks the loop), on an empty packet,
        // on reaching printer_num_max, or on a reply whose MAC repeats an earlier one (not counted).
        while(true){

            //接收数据包
            try {
                sendSocket.receive(getPacket);
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }

            //判断是否返回
            if(getPacket.getLength() == 0){

                break;
            }

            String backMes = new String(getBuf,0,getPacket.getLength());
            temp_mes = backMes.toCharArray();

            if(backMes.length()<1){
                break;
            }
            // The slot at prt_num is filled before the duplicate check, so a rejected reply still
            // overwrites that uncounted slot.
            port_info[prt_num].SetAllinfo(backMes);
            //拆解出IP地址
            Ipos_bg = backMes.indexOf("IP:");
            if(Ipos_bg >= 0){
                for(i = Ipos_bg; i < temp_mes.length; i++){
                    if(temp_mes[i] == ';'){
                        port_info[prt_num].SetIPAddress(backMes.substring((Ipos_bg+3), i));//赋值
                        break;
                    }
                }
            }
            //拆解出打印机名称
            Ipos_bg = backMes.indexOf("DEVICENAME:");
            if(Ipos_bg >= 0){
                for(i = Ipos_bg; i < temp_mes.length; i++){
                    if(temp_mes[i] == ';'){
                        // 11 is the length of "DEVICENAME:", just as 3 and 4 are the lengths of
                        // "IP:" and "MAC:".
                        port_info[prt_num].SetPrtName(backMes.substring((Ipos_bg+11), i));//赋值
                        break;
                    }
                }
            }
            //拆解出MAC
            Ipos_bg = backMes.indexOf("MAC:");
            if(Ipos_bg >= 0){
                for(i = Ipos_bg; i < temp_mes.length; i++){
                    if(temp_mes[i] == ';'){
                        port_info[prt_num].SetMACAddress(backMes.substring((Ipos_bg+4), i));//赋值
                        break;
                    }
                }
            }
            flag= false;
            //判断MAC地址有没有相同
            for(i = 0; i < prt_num; i++){
                temp_macadd = port_info[i].GetMACAddress();
                flag = temp_macadd.equals(port_info[prt_num].GetMACAddress());
                if(flag){
                    break;
                }
            }

            // A repeated MAC ends the whole search rather than just skipping that reply.
            if(flag){
                break;
            }

            prt_num++;//打印机数量加1

            //判断几台后返回
            if(prt_num >= printer_num_max){
                break;
            }

        }

        sendSocket.close();
        buf = null;
        temp_mes = null;
        getBuf = null;
        return prt_num;
    }


    @Override
    public void connect() throws IOException {
        try {

            // The read timeout is applied here, so setTimeout only affects connections made after
            // it is called. Any failure, including an unresolvable host, is rethrown as a plain
            // IOException without the cause.
            mSocket = new Socket(mIP, mPort);
            mSocket.setSoTimeout(mTimeOut);
            mOutputStream = mSocket.getOutputStream();
            mInputStream = mSocket.getInputStream();
        }
        catch (Exception e) {
            Log.i("Error", "wifi connect Io Error!");
            throw new IOException();
        }

    }

    @Override
    public void write(byte[] data) throws IOException, SocketTimeoutException, InterruptedException {
        if (data == null) {
            return;
        }

        try {

            int i = 0;
            int res_len = 0;
            int mode_len = 0;
            int count = 0;
            byte[] temp_buf = null;
            byte[] res_buf = null;
            // Works on a copy of the caller's array; the zero fill before the copy is fully
            // overwritten because both arrays have the same length.
            byte[] des_buf = new byte[data.length];

            //初始化
            Arrays.fill(des_buf, (byte)0);
            System.arraycopy(data, 0, des_buf, 0, data.length);

            //判断大小
            if(des_buf.length>WifiConnect.WRITEBYTEMAX){
                temp_buf = new byte[WifiConnect.WRITEBYTEMAX];
                Arrays.fill(temp_buf, (byte)0);

                mode_len=des_buf.length/WifiConnect.WRITEBYTEMAX;//整数
                res_len = des_buf.length%WifiConnect.WRITEBYTEMAX;//余数

                //分包发送
                for(count=0;count<mode_len;count++){
                    System.arraycopy(des_buf, count*WifiConnect.WRITEBYTEMAX, temp_buf, 0, WifiConnect.WRITEBYTEMAX);
                    mOutputStream.write(temp_buf);
                    mOutputStream.flush();
                    Log.i("write",new String(temp_buf));
                }

                if(res_len!=0){
                    res_buf = new byte[res_len];
                    for (i = 0; i < res_len; i++) {
                        res_buf[i] = des_buf[mode_len *WifiConnect.WRITEBYTEMAX + i];
                    }
                    mOutputStream.write(res_buf);
                    mOutputStream.flush();
                    Log.i("write",new String(res_buf));
                }

                temp_buf = null;
                res_buf = null;


            }
            else{
                mOutputStream.write(des_buf);
                mOutputStream.flush();
                //以字符串形式显示出来的
                Log.i("write",new String(des_buf));
            }



        } catch (SocketTimeoutException e) {
            throw new SocketTimeoutException();
        } catch (Exception e) {
            // Any other failure, including a null stream before connect, becomes an IOException
            // without the cause.
            throw new IOException();
        }

    }

    @Override
    public void write(String data) throws IOException, SocketTimeoutException, InterruptedException {
        if (data == null) {
            return;
        }

        try {
            // mDecode_type must be set through DecodeType first. A null or unknown charset name
            // throws here and surfaces as IOException.
            mOutputStream.write(data.getBytes(mDecode_type));
            mOutputStream.flush();
            Thread.sleep(mTimeAfterWrite);

            //以字符串形式显示出来的
            Log.i("write",data);

        } catch (SocketTimeoutException e) {
            throw new SocketTimeoutException();
        } catch (InterruptedException e) {
            throw new IOException();
        } catch (Exception e) {
            throw new IOException();
        }
    }

    @Override
    public int read(byte[] data) throws IOException, SocketTimeoutException, InterruptedException {
        if(data == null){
            return 0;
        }
        int readBytes = 0;
        byte[] mTempData = new byte[1024*2];

        final int data_len = data.length;
        try {

            // Takes at most 2048 bytes per call regardless of the size of data, blocking up to the
            // socket timeout set at connect.
            readBytes=mInputStream.read(mTempData);

            Thread.sleep(mTimeAfterRead);

            //以字符串形式显示出来的
            Log.i("read",new String(mTempData));
            Log.i("read",String.format("ReadBytes = %d", readBytes));
            // Bytes are copied only when fewer than data.length arrived; otherwise they are
            // dropped and 0 is returned. For example, 1500 bytes read for a 1024-byte data array
            // returns 0.
            if(readBytes<data_len){
                System.arraycopy(mTempData, 0, data, 0, readBytes);

                return readBytes;
            }else{
                Log.i("read","read fail");
            }

        } catch (SocketTimeoutException e) {
            throw new SocketTimeoutException();
        } catch (InterruptedException e) {
            throw new IOException();
        } catch (Exception e) {
            throw new IOException();
        }

        return 0;
    }

    @Override
    public int readDataToString(byte[] data,String stopStr) throws IOException, SocketTimeoutException,InterruptedException

    {
        // data must be non-null, and its length caps what can be returned; stopStr must be
        // non-null for the indexOf calls.
        int readBytes = 0;
        int read_idx = 0;
        int i = 0;
        int stop_num = 0;

        String des_str = "";
        byte[] receiveBuf = new byte[1024*10];
        int data_len = data.length;

        StringBuffer recieveBuffer = new StringBuffer();
        long tick = System.currentTimeMillis();
        long totulTick = tick + WifiConnect.READTIMEOUT;



        // READTIMEOUT is only checked between reads; a SocketTimeoutException from read propagates
        // out of this method. The 200 ms pause follows only reads that returned data.
        while (System.currentTimeMillis() < totulTick) {
            Arrays.fill(receiveBuf, (byte)0);

            readBytes = read(receiveBuf);
            if (readBytes > 0) {
                // ISO-8859-1 maps each byte to one char and back unchanged, keeping string indices
                // equal to byte offsets.
                recieveBuffer.append(new String(receiveBuf, 0, readBytes, StandardCharsets.ISO_8859_1));

                //读到IO区的字符串
                des_str = recieveBuffer.toString();
                //返回stopStr所在的位置
                read_idx=des_str.indexOf(stopStr);
                if (read_idx >= 0) {
                    break;
                }
                SystemClock.sleep(200);
            }
        }
        // Searches again because the loop may also end on READTIMEOUT without the stop string,
        // which leaves read_idx at -1 and the result 0.
        stop_num = stopStr.length();
        read_idx=des_str.indexOf(stopStr);

        //初始化
        Arrays.fill(receiveBuf, (byte)0);
        receiveBuf = des_str.getBytes(StandardCharsets.ISO_8859_1);

        // Copies only when the stop string is found past index 0 and the text through it fits in
        // data. The count includes the stop string, so "OK\r\n" with stop "\r\n" returns 2 + 2 =
        // 4. Each byte was taken as one char, so indices count bytes.
        if(read_idx>0 && (stop_num+read_idx)<data_len){

            // 返回收到的信息的字节数组
            read_idx = read_idx+stop_num;
            for(i=0;i<read_idx;i++){
                data[i]=receiveBuf[i];
            }
            receiveBuf = null;
            return read_idx;
        }else{
            receiveBuf = null;
            return 0;
        }

    }




    @Override
    public void disconnect() throws IOException {

        try {
            // Closes the output stream, then the input stream, then the socket. The first failure
            // skips the remaining closes and is rethrown as IOException, as is any call made
            // before connect.
            mOutputStream.close();
            mInputStream.close();
            mSocket.close();
        } catch (Exception e) {
            Log.i("Error", "wifi disconnect Io Error!");
            throw new IOException();
        }

    }


    @Override
    public void setTimeout(int timeout) throws IllegalArgumentException {
        // Zero is accepted; as a socket read timeout, Java treats 0 as waiting without limit.
        if (timeout < 0) {
            throw new IllegalArgumentException();
        }

        mTimeOut = timeout;
    }

    @Override
    public void setWaitTimeAfterRead(int timeout) throws IllegalArgumentException {
        // Zero removes the pause after each read.
        if (timeout < 0) {
            throw new IllegalArgumentException();
        }

        mTimeAfterRead = timeout;
    }

    @Override
    public void setWaitTimeAfterWrite(int timeout) throws IllegalArgumentException {
        // Zero removes the pause after each String write.
        if (timeout < 0) {
            throw new IllegalArgumentException();
        }

        mTimeAfterWrite = timeout;
    }
}
