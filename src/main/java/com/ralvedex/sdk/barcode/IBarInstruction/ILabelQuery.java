package com.ralvedex.sdk.barcode.IBarInstruction;

import com.ralvedex.sdk.barcode.enumeration.InstructionType;
import com.ralvedex.sdk.barcode.enumeration.PaperMode;
import com.ralvedex.sdk.barcode.enumeration.PrintMethod;
import com.ralvedex.sdk.barcode.enumeration.PrintMode;
import com.ralvedex.sdk.barcode.enumeration.PrinterDirection;
import com.ralvedex.sdk.barcode.enumeration.SensorMode;
import com.ralvedex.sdk.exception.BarFunctionNoSupportException;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public interface ILabelQuery {
    /**
     * 获取打印机可支持的打印语言
     * @return
     */
    InstructionType getPrinterLanguage();

    /**
     * 获取打印机当前版本
     * @return  打印机固件版本号字符串
     * @throws IOException
     * @throws InterruptedException
     */
    String getFirmwareVersion() throws IOException, InterruptedException;

    /**
     * 获取当前打印机的状态
     * @return 打印机状态
     * @throws IOException
     * @throws InterruptedException
     */
    int getPrinterStatus() throws IOException, InterruptedException;

    /**
     * 获取打印机当前状态
     * @param responseBytes 保存响应指令返回数据
     * @return 打印机状态
     * @throws IOException
     * @throws InterruptedException
     */
    int getPrinterStatus(byte[] responseBytes) throws IOException, InterruptedException;

    /**
     * 查询当前是否可以打印
     * @return <b>true</b> if you can do a print now, or <b>false</b> if you cannot do a print now
     * @throws IOException
     * @throws InterruptedException
     */
    Boolean isReadyToPrint() throws IOException, InterruptedException;

    /**
     * 查询当前打印机是否已暂停（不能执行打印作业）
     * @return <b>true</b> if it is paused or <b>false</b> if it is not paused
     * @throws IOException
     * @throws InterruptedException
     */
    Boolean isPaused() throws IOException, InterruptedException;

    /**
     * 查询当前打印机是否是无介质状态
     * @return <b>true</b> if it is out of paper or <b>false</b> if it has label to print
     * @throws IOException
     * @throws InterruptedException
     */
    Boolean isPaperOut() throws IOException, InterruptedException;

    /**
     * 获取打印机状态无介质不足
     * @return <b>true</b> if it is near paper-out or <b>false</b> if it is not near paper-out
     * @throws IOException
     * @throws InterruptedException
     */
    Boolean isPaperNearOut() throws IOException, InterruptedException;

    /**
     * 获取打印机状态queryStatus
     * @return <b>true</b> if the head temperature is too hot or <b>false</b> if the head temperature is normal
     * @throws IOException
     * @throws InterruptedException
     */
    Boolean isHeadTooHot() throws IOException, InterruptedException;


    /**
     * 获取打印机状态
     * @return <b>true</b> if it is opened or <b>false</b> if it is not opened
     * @throws IOException
     * @throws InterruptedException
     */
    Boolean isHeadOpened() throws IOException, InterruptedException;

    /**
     * 获取打印机状态
     * @return <b>true</b> if the receive buffer is full or <b>false</b> if the receive buffer is not full
     * @throws IOException
     * @throws InterruptedException
     */
    Boolean isReceiveBufferFull() throws IOException, InterruptedException;

    /**
     * 获取打印机状态
     * @return <b>true</b> if it is not out of ribbon or <b>false</b> if it IS out of ribbon
     * @throws IOException
     * @throws InterruptedException
     */
    Boolean isRibbonOut() throws IOException, InterruptedException;

    /**
     * 获取打印机状态
     * @return <b>true</b> if it is near out of ribbon or <b>false</b> if it is not near out of ribbon
     */
    Boolean isRibbonNearOut();

    /**
     * 获取打印机状态
     * @return <b>true</b> if cutter error or <b>false</b> if no cutter error
     * @throws IOException
     * @throws InterruptedException
     */
    Boolean isCutterError() throws IOException, InterruptedException;

    /**
     * 查询当前打印机是否正在打印
     * @return <b>true</b> if it is being busy or <b>false</b> if it is not being busy
     * @throws IOException
     * @throws InterruptedException
     */
    Boolean isPrinterBusy() throws IOException, InterruptedException;

    /**
     * 查询当前打印机状态是否有其他错误
     * @return <b>true</b> if other error happens or <b>false</b> if no other error
     * @throws IOException
     * @throws InterruptedException
     */
    Boolean hasOtherError() throws IOException, InterruptedException;

    /**
     * 获取文件名
     *
     * @return 文件名，每个文件名以回车键换行符分开
     */
    Set<String> getFormatFileName() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取文件内容
     * @param fileName  查询文件名
     * @return          文件内容
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    String getFormatFileContent(String fileName) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取图像文件列表
     * @throws IOException
     * @throws InterruptedException
     */
    Set<String> getImageFileName() throws IOException, InterruptedException;

    /**
     * 获取字体文件列表
     * @throws IOException
     * @throws InterruptedException
     */
    Set<String> getFontFileName() throws IOException, InterruptedException;

    /**
     * 获取内存剩余信息
     * @return  存储区域，和该存储区域剩余字节数；部分打印机型号发送此指令，获取不到数据
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    Map<String,Integer> getRemainingMemory() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取打印机名称
     * @return return the name of printer or NULL if there is no printer found from the response
     * @throws IOException
     * @throws InterruptedException
     */
    String getPrinterName() throws IOException, InterruptedException;

    /**
     * 获取打印机打印速度
     * @return the speed of this printer
     * @throws IOException
     * @throws InterruptedException
     */
    int getPrintSpeed() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取打印机打印浓度
     * @return the density of this printer
     * @throws IOException
     * @throws InterruptedException
     */
    int getPrintDensity() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取打印介质类型
     * @return
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    PaperMode getPaperMode() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取打印机分辨率
     * @return the DPI of this printer
     * @throws IOException
     * @throws InterruptedException
     */
    int getResolution() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取打印机传感器模式
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    SensorMode getSensorMode() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取标签长度
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    int getLabellength() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取打印机序列号
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    String getSerialNumber() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取当前JAR包内置SDK的版本号
     * @return the current sdk version number
     */
    String getSDKVersion();

    /**
     * 获取当前打印机退纸模块的上走纸距离
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    int getTearOffset() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取当前打印机的打印模式
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    PrintMode getPrintMode() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取当前打印机的打印方式
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    PrintMethod getPrintMethod() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取当前打印机的打印的标签纵向偏移
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    int getPrintVerticalOffset() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取当前打印机的打印的标签水平偏移
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    int getprintHorizontalOffset() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 获取当前打印机设置的打印方向
     * @return
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    PrinterDirection getPrintDirection() throws IOException, InterruptedException, BarFunctionNoSupportException;
}
