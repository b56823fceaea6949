package com.ralvedex.sdk.barcode.IBarInstruction;

import com.ralvedex.sdk.exception.BarFunctionNoSupportException;

import java.io.IOException;

/**
 * Commands that act on the printer itself: printing, feeding, cutting, calibrating and rebooting.
 * print takes a label count and a group count and declares IllegalArgumentException, so
 * out-of-range values can be rejected before anything is sent. selfCheck is the only method here
 * without InterruptedException. PrintConfiguration starts with a capital letter and must be called
 * by that exact name.
 */
public interface ILabelControl {
    /**
     * 打印标签
     * @param amount      打印数量
     * @param groups      打印组数
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void print(int amount, int groups) throws IllegalArgumentException, IOException, InterruptedException;

    /**
     * 终止打印作业
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void cancelPrint() throws IllegalArgumentException, IOException, InterruptedException;

    /**
     * 标签走纸到下一个标签
     * @throws IOException
     * @throws InterruptedException
     */
    void feedLabel()throws IOException, InterruptedException;

    /**
     * 将打印机上的内置切刀也叫刀控制到切刀位置
     * @throws IOException
     * @throws InterruptedException
     */
    void cut()throws IOException, InterruptedException;

    /**
     * 校准标签感应(纸张校准)
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void calibrate() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 重启打印机
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void reboot()throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 打印标签通信测试信息
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void printSelfCheckingPaper() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 打印标签配置信息
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void PrintConfiguration()  throws IOException,InterruptedException,BarFunctionNoSupportException;

    /**
     * 通信测试
     * @throws IOException
     * @throws BarFunctionNoSupportException
     */
    void selfCheck()throws IOException, BarFunctionNoSupportException;
}
