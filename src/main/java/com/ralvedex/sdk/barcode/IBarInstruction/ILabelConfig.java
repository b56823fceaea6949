package com.ralvedex.sdk.barcode.IBarInstruction;

import com.ralvedex.sdk.barcode.enumeration.PaperMode;
import com.ralvedex.sdk.barcode.enumeration.PrintMethod;
import com.ralvedex.sdk.barcode.enumeration.PrintMode;
import com.ralvedex.sdk.barcode.enumeration.PrinterDirection;
import com.ralvedex.sdk.exception.BarFunctionNoSupportException;

import java.io.IOException;
import java.util.Calendar;

/**
 * Printer-wide settings, as opposed to per-label content. Most methods declare
 * BarFunctionNoSupportException, so an implementation may refuse a command the connected model
 * lacks. formatFlash, setPrintSpeed and setPrintDensity do not declare it, so callers get no such
 * checked signal from them. Every method declares InterruptedException, so a call may block, and
 * callers must handle interruption. For setClock, Calendar months start at zero, so the 1 in the
 * existing example is the second month. setPrintMode has three overloads: mode and method only;
 * the same plus an int value; or mode, paper type and method. setLabelOffset accepts negative x
 * and y.
 */
public interface ILabelConfig {

    /**
     * 打印机配置恢复出产设置。
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void restoreDefaults() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 在打印机存储区域删除指定文件。
     * @param fileName      文件名
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void deleteFile(String fileName) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 格式化闪存
     * @throws IOException
     * @throws InterruptedException
     */
    void formatFlash() throws IOException, InterruptedException;

    /**
     * 设置打印机时钟
     * @param c the calendar use to set printer clock. 时间校准为2008年2月2日17点05分，校准代码为：
     *          <code><br>
     *          Calendar c = Calendar.getInstance();<br>
     *          c.set(2008,1,2,17,5);<br>
     *          </code>
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void setClock(Calendar c) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 设置打印机打印速度
     * @param speed the speed take effect
     * @throws IOException
     * @throws InterruptedException
     */
    void setPrintSpeed(int speed) throws IOException, InterruptedException;

    /**
     * 设置打印机打印浓度，smaller parameter means lower density.
     * @param density 加深浓度数值
     * @throws IOException
     * @throws InterruptedException
     */
    void setPrintDensity(int density) throws IOException, InterruptedException;

    /**
     * 设置打印介质类型.
     * @param pagerMode   介质类型
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void setPaperMode(PaperMode pagerMode) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 设置标签偏移
     * @param x 标签横向偏移值，可负值
     * @param y 标签纵向偏移值，可负值
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void setLabelOffset(int x, int y) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 设置打印模式
     * @param printMode   打印模式
     * @param printMethod 打印方式
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void setPrintMode(PrintMode printMode, PrintMethod printMethod) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 设置打印模式
     * @param printMode   打印模式
     * @param printMethod 打印方式
     * @param value       剥离打印模式时,设置液晶屏上的倒计时
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void setPrintMode(PrintMode printMode, PrintMethod printMethod, int value) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 设置打印模式
     * @param printMode   打印模式
     * @param paperMode   打印介质类型
     * @param method      打印方式
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void setPrintMode(PrintMode printMode, PaperMode paperMode, PrintMethod method) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 设置打印方向
     * @param printerDirection 打印方向
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void setPrintDirection(PrinterDirection printerDirection) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 设置起始点坐标
     * @param x 横向坐标
     * @param y 纵向坐标
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void setReference(int x, int y) throws IOException, InterruptedException, BarFunctionNoSupportException;
}
