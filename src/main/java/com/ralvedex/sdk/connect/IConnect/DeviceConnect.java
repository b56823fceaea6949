package com.ralvedex.sdk.connect.IConnect;

import java.io.IOException;

/**
 * 设备连接接口，Wi-Fi、USB和串口连接都实现该接口，指令集通过它收发数据
 */
public interface DeviceConnect {
    /**
     * 设置字符串写入时使用的编码
     * @param detype 编码名称，如 GBK、UTF-8
     */
    void DecodeType(String detype);

    /**
     * 连接打印设备
     * @throws IOException
     */
    void connect() throws IOException;

    /**
     * 断开打印设备
     * @throws IOException
     */
    void disconnect() throws IOException;

    /**
     * 写入数据
     * @param data 写入的数据
     * @throws IOException
     * @throws InterruptedException
     */
    void write(byte[] data) throws IOException, InterruptedException;

    /**
     * 写入字符串
     * @param data 写入的字符串
     * @throws IOException
     * @throws InterruptedException
     */
    void write(String data) throws IOException, InterruptedException;

    /**
     * 读取数据
     * @param data 读取数据地址
     * @return 读取的字节数
     * @throws IOException
     * @throws InterruptedException
     */
    int read(byte[] data) throws IOException, InterruptedException;

    /**
     * 读取数据直到收到结束字符串
     * @param data    读取数据地址
     * @param stopStr 结束字符串
     * @return 读取的字节数，含结束字符串
     * @throws IOException
     * @throws InterruptedException
     */
    int readDataToString(byte[] data, String stopStr) throws IOException, InterruptedException;

    /**
     * 设置通讯超时时间
     * @param timeout 毫秒
     * @throws IllegalArgumentException
     */
    void setTimeout(int timeout) throws IllegalArgumentException;

    /**
     * 设置读取后的等待时间
     * @param timeout 毫秒
     * @throws IllegalArgumentException
     */
    void setWaitTimeAfterRead(int timeout) throws IllegalArgumentException;

    /**
     * 设置写入后的等待时间
     * @param timeout 毫秒
     * @throws IllegalArgumentException
     */
    void setWaitTimeAfterWrite(int timeout) throws IllegalArgumentException;
}
