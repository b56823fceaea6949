package com.ralvedex.sdk.barcode.IBarInstruction;

import android.graphics.Bitmap;

import com.ralvedex.sdk.barcode.enumeration.Area;
import com.ralvedex.sdk.barcode.enumeration.BarCodeType;
import com.ralvedex.sdk.barcode.enumeration.HRIPosition;
import com.ralvedex.sdk.barcode.enumeration.Rotation;
import com.ralvedex.sdk.exception.BarFunctionNoSupportException;
import com.ralvedex.sdk.unit.PrnUnit;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface ILabelEdit {

    /**
     * 设置标签大小，含间隙大小
     * @param width     标签宽
     * @param height    标签高
     * @throws IOException
     * @throws InterruptedException
     */
    void setLabelSize(int width, int height) throws IOException, InterruptedException;

    /**
     * 打印打印一个字符或字符串
     * @param x       字符或字符串起点横坐标
     * @param y       字符或字符串起点纵坐标
     * @param str     字符或字符串
     * @param font    字体类型 type = 0 ~ 57 ,57种打印机内置字事。 str为汉字时，无效
     * @param rotate  字符旋转角度， 0 0°、1 90°、2 180°、3 270°
     * @param xMul    字符横向放大倍数
     * @param yMul    字符纵向放大倍数
     * @param mode    字符模式
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printText(int x, int y, String str, String font, Rotation rotate, int xMul, int yMul, int mode) throws IllegalArgumentException, IOException, InterruptedException;

    /**
     * 打印图形水印
     * @param x              文字框起点坐标
     * @param y              文字框起点纵坐标
     * @param str            字符串
     * @param amount         打印组数
     * @param font           字体类型 type = 0 ~4, 5种打印机内置字事。
     * @param xMul           字符横向放大倍数
     * @param yMul           字符纵向放大倍数
     * @param mode           字符模式
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printWaterMark(int x, int y, String str, int amount, String font, int xMul, int yMul, int mode) throws IllegalArgumentException, IOException, InterruptedException;

    /**
     * 打印一行文字（含英文或中文字) by Xmul yMul with gap
     * @param x          文字框起点坐标
     * @param y          文字框起点纵坐标
     * @param str        字符串
     * @param font       字体类型
     * @param rotate     旋转角度
     * @param xMul       字符横向放大倍数
     * @param yMul       字符纵向放大倍数
     * @param gap        字符间倚
     * @param mode       字符模式
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printText(int x, int y, String str, String font, Rotation rotate, int xMul, int yMul, int gap, int mode) throws IllegalArgumentException, IOException, InterruptedException;

    /**
     * 打印一行文字（含英文或中文字) 自动换行
     * 说明：打印内置汉字时，在内置TTF中必须装对应文件，如 T05.TTF(0515中文码) T06.TTF(0336中文码)
     * @param x       文字框起点坐标
     * @param y       文字框起点纵坐标
     * @param str     字符串
     * @param xMul    字符横向放大倍数
     * @param yMul    字符纵向放大倍数
     * @param gap     字符间倚
     * @param underLine 是否打印下划线
     * @param reverse 是否反显
     * @param mode  字符模式
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printTextLineWrap(int x, int y, String str, int xMul, int yMul, int gap, boolean underLine, boolean reverse, int mode) throws IllegalArgumentException, IOException, InterruptedException;

    /**
     * 打印文字排列（中文）
     * @param x      文字框起点横坐标
     * @param y      文字框起点纵坐标
     * @param width  区域宽
     * @param height 区域高
     * @param newReferencePoint 是否重设X Y
     * @param str    字符串
     * @param xMul   字符横向放大倍数
     * @param yMul   字符纵向放大倍数
     * @param gap    字符间倚
     * @param underLine 是否打印下划线
     * @param reverse 是否反显（current is false）
     * @param alignType 排列方式：=1左对齐，=2右对齐，=3居中对齐
     * @param separationWords 值为真：如果有一个汉字跨在两行上分成两行打，汉字以外的字符按从左到右的顺序打印，
     *                        值为假：字符按从左到右的顺序打印，英文与英文是以完整的单词形式打出
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printTextAreaAlign(int x, int y, int width, int height, Area newReferencePoint, String str,
                             int xMul, int yMul, int gap, boolean underLine, boolean reverse, int alignType, boolean separationWords)
            throws IllegalArgumentException, IOException, InterruptedException,BarFunctionNoSupportException;

    /**
     * 打印多行文字
     * @param x       文字框起点横坐标
     * @param y       文字框起点纵坐标
     * @param str     字符串
     * @param xMul    字符横向放大倍数
     * @param yMul    字符纵向放大倍数
     * @param underLine 是否打印下划线
     * @param reverse   是否反显
     * @param mode    字符模式
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void textMulti(int x, int y, String str, int xMul, int yMul, boolean underLine, boolean reverse, int mode) throws IllegalArgumentException, IOException, InterruptedException;

    /**
     * 打印多行文字
     * @param x       文字框起点横坐标
     * @param y       文字框起点纵坐标
     * @param str     字符串
     * @param xMul    字符横向放大倍数
     * @param yMul    字符纵向放大倍数
     * @param gap     字符间倚
     * @param underLine 是否打印下划线
     * @param reverse   是否反显
     * @param mode    字符模式
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void textMulti(int x, int y, String str, int xMul, int yMul, int gap, boolean underLine, boolean reverse, int mode) throws IllegalArgumentException, IOException, InterruptedException;


    /**
     * 设置文字多行打印区域
     * @param x     打印区域起始点横坐标
     * @param y     打印区域起始点纵坐标
     * @param width 区域宽
     * @param height 区域高
     * @param newReferencePoint 是否重设X Y
     * @param gap   行间距
     * @param font  字体类型 type = 0~57,57种打印机内置字事。
     * @param xMul  字符宽度
     * @param yMul  字符高度
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void setTextArea(int x, int y, int width, int height, Area newReferencePoint, int gap, String font, int xMul, int yMul) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 打印多行文字(MULTI)
     * @param x       文字框起点横坐标
     * @param y       文字框起点纵坐标
     * @param width   行宽
     * @param height  行数
     * @param newReferencePoint 是否重设X Y
     * @param text    字符串
     * @param xMul    字符横向放大倍数
     * @param yMul    字符纵向放大倍数
     * @param gap     字符间倚
     * @param underLine 是否打印下划线
     * @param reverse 是否反显（default = false）
     * @param alignType 对齐方式：=1左对齐，=2右对齐，=3居中对齐
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void setMultiArea(int x, int y, int width, int height, Area newReferencePoint, String text,
                      int xMul, int yMul, int gap, boolean underLine, boolean reverse, int alignType)
            throws IllegalArgumentException, IOException, InterruptedException,BarFunctionNoSupportException;

    /**
     * 打印一维条码
     * @param x       条码起点横坐标
     * @param y       条码起点纵坐标
     * @param type    条码类型
     * @param rotate  旋转角度
     * @param content 条码内容
     * @param height  条码高度
     * @param hri     可阅读字符位置
     * @param xMul    窄条放大倍数
     * @param yMul    宽条放大倍数
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printBarcode1D(int x, int y, BarCodeType type, Rotation rotate, byte[] content, int height, HRIPosition hri,
                        int xMul, int yMul) throws IllegalArgumentException, IOException, InterruptedException,BarFunctionNoSupportException;

    /**
     * 打印一维码前的初始化
     * @param x           条码起点横坐标
     * @param y           条码起点纵坐标
     * @param width       区域宽
     * @param height      区域高
     * @param orientation 旋转角度   0：0°、1：90°、2：180°、3：270°
     * @param codeType    条码类型
     * @param rotate      旋转角度
     * @param content     条码内容
     * @param barHeight   条码高度
     * @param hri         可阅读字符位置
     * @param narrow      窄条放大倍数
     * @param wide        宽条放大倍数
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void setBarcode1DArea(int x, int y, int width, int height, Area orientation,
                          BarCodeType codeType, Rotation rotate,
                          String content, int barHeight, HRIPosition hri, int narrow, int wide)
            throws IllegalArgumentException, IOException, InterruptedException,BarFunctionNoSupportException;

    /**
     * 打印一维码限定区域对齐打印
     * @param x           条码起点横坐标
     * @param y           条码起点纵坐标
     * @param width       区域宽
     * @param height      区域高
     * @param orientation 旋转角度   0：0°、1：90°、2：180°、3：270°
     * @param codeType    条码类型
     * @param rotate      旋转角度
     * @param content     条码内容
     * @param barHeight   条码高度
     * @param hri         可阅读字符位置
     * @param narrow      窄条放大倍数
     * @param wide        宽条放大倍数
     * @param alignType   是否对齐打印
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printBarcode1DAreaAlign(int x, int y, int width, int height, Area orientation,
                                 BarCodeType codeType, Rotation rotate,
                                 String content, int barHeight, HRIPosition hri, int narrow, int wide, boolean alignType)
            throws IllegalArgumentException, IOException, InterruptedException,BarFunctionNoSupportException;

    /**
     * 打印二维码
     * @param x           二维码起点横坐标
     * @param y           二维码起点纵坐标
     * @param rotate      旋转角度
     * @param content     二维码内容
     * @param errorLevel  容错等级
     * @param magnify     横向放大倍数
     * @param codeModle   打印模式
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printBarcodeQR(int x, int y, Rotation rotate, String content, String errorLevel, int magnify,
                         int codeModle) throws IllegalArgumentException, IOException, InterruptedException;

    /**
     * 打印PDF417码
     *
     * @param x             起点横坐标
     * @param y             起点纵坐标
     * @param rotate        旋转角度
     * @param content       PDF417码内容（ASCII码：可打印字符）
     * @param correctionLev 纠错等级
     * @param columns       指定数据列
     * @param codeWidth     条（模块）的宽度
     * @param height        条码高度，打印指定点数（点）行高
     * @param mode          字符集选择（0:默认   1：扩展
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printBarcodePDF417(int x, int y, Rotation rotate, String content, int correctionLev,
                             int columns, int codeWidth, int height, int mode)
            throws IllegalArgumentException, IOException, InterruptedException;

    /**
     * 打印MaxiCode码(不同型号机器处理方式不一样，有的需要组包，有的不需要)
     *
     * @param x       起点横坐标
     * @param y       起点纵坐标
     * @param content 内容
     * @param mode    int
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printBarcodeMaxiCode(int x, int y, String content, int mode) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 打印Data Matrix
     *
     * @param x         打印区域起点横坐标。
     * @param y         打印区域起点纵坐标。
     * @param rotate    旋转方向
     * @param content   条码内容
     * @param width     图形宽
     * @param height    图形高
     * @param size      最小Data Matrix大小
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
     void printBarcodeDataMatrix(int x, int y, Rotation rotate, String content, int width, int height, int size) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException;

     /** 从打印机的存储区域打印一副图像
     * @param x         起点横坐标
     * @param y         起点纵坐标
     * @param name      图形名称
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printStoredImage(int x, int y, String name) throws IllegalArgumentException, IOException, InterruptedException;

    /**
     * 打印一副图像
     * @param x    起点横坐标
     * @param y    起点纵坐标
     * @param path  图形路径
     * @throws FileNotFoundException
     * @throws IOException
     * @throws InterruptedException
     */
    void printImage(int x, int y, String path) throws FileNotFoundException, IOException, InterruptedException;

    /**
     * 打印一副图像
     * @param x   起点横坐标
     * @param y   起点纵坐标
     * @param image 图像数据
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void printImage(int x, int y, Bitmap image) throws IllegalArgumentException, IOException, InterruptedException;

    /**
     * 画一个方框
     * @param start_x    起点横坐标
     * @param start_y    起点纵坐标
     * @param width      宽度
     * @param height     高度
     * @param line_width 线条宽度
     * @throws IOException
     * @throws InterruptedException
     */
    void printRectangle(int start_x, int start_y, int width, int height, int line_width) throws IOException, InterruptedException;

     /** 画一个椭圆方框
     * @param start_x     起点横坐标
     * @param start_y     起点纵坐标
     * @param width       宽度
     * @param height      高度
     * @param line_width  线宽
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void printEllipse(int start_x, int start_y, int width, int height, int line_width) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 画一条线
     * @param startX      起点横坐标
     * @param startY      起点纵坐标
     * @param Width       线条宽度
     * @param Height      线条高度
     * @param lineWidth   线宽
     * @throws IOException
     * @throws InterruptedException
     */
     void printLine(int startX, int startY, int Width, int Height, int lineWidth) throws IOException, InterruptedException;

    /** 画多个点组成一个短画线
     * @param start_x        起点横坐标
     * @param start_y        起点纵坐标
     * @param width          宽度
     * @param height         高度
     * @param line_width     线宽
     * @throws IOException
     * @throws InterruptedException
     */
    void printDottedLine(int start_x, int start_y, int width, int height, int line_width) throws IOException, InterruptedException;

    /** 画三角形
     * @param start_x      起点横坐标
     * @param start_y      起点纵坐标
     * @param height_x		高底角横坐标
     * @param height_y      高底角纵坐标
     * @param right_x       直角底边横坐标
     * @param right_y       直角底边纵坐标
     * @param line_width    线宽
     * @throws IOException
     * @throws InterruptedException
     */
    void printTriangle(int start_x, int start_y, int height_x, int height_y, int right_x, int right_y, int line_width) throws IOException, InterruptedException;

    /** 设置当前打印的列
     * @param column       打印头所在列
     * @param leftM        保留字段,不用填写
     * @throws IOException
     */
    void setColumn(int column, int leftM) throws IOException;

    /**设置打印机计量单位
     * @param measurement   计量单位
     * @throws IOException
     */
    void setMeasuringUnit(PrnUnit measurement) throws IOException;

    /**清除打印任务
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void clearPrintBuffer() throws IOException, InterruptedException, BarFunctionNoSupportException;

    /** 设置条码打印机的代码页
     * @param codepage     codepage
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void selectPrinterCodepage(int codepage) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /**设置英文打印的字符集
     * @param font          文字字符集
     * @param size          字体大小
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    int setEnglishFont(String font, int size) throws IOException, InterruptedException, BarFunctionNoSupportException;

    /*添加获取列的方法*/
    int getColumn();

    /*添加获取页边距宽的方法*/
    int getGap();

    /*添加获取标签宽度像素数的方法*/
    int getLabelWidth();
}
