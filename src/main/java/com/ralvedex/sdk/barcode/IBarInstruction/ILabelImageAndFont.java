package com.ralvedex.sdk.barcode.IBarInstruction;

import com.ralvedex.sdk.exception.BarFunctionNoSupportException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Downloads fonts and images into printer storage. Each format (TTF, BMP, PCX) has two overloads:
 * one reads a local file from path and declares FileNotFoundException; the other takes the bytes
 * directly and declares IllegalArgumentException. For most of these methods, content becomes the
 * name the printer uses later, for example with printStoredImage or deleteFile. downloadPCX with a
 * path is the only method here that does not declare BarFunctionNoSupportException.
 */
public interface ILabelImageAndFont {
    /**
     * 下载打印机可支持的TTF字体
     * @param path     字库路径
     * @param content  字库文件名，同时将作为打印机内的调用名
     * @throws FileNotFoundException
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void downloadTTF(String path, String content) throws FileNotFoundException, IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 下载打印机可支持的Bmp字库
     * @param path      字形路径
     * @param content   字库文件名，同时将作为打印机内的调用名
     * @throws FileNotFoundException
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void downloadBMP(String path, String content) throws FileNotFoundException, IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 下载打印机可支持的PCX字库
     * @param path      字形路径
     * @param content   字库名称
     * @throws FileNotFoundException
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     */
    void downloadPCX(String path, String content) throws FileNotFoundException, IllegalArgumentException, IOException, InterruptedException;

    /**
     * 下载打印机可支持的TTF字库
     * @param data      字形数据
     * @param content   字库文件名，同时将作为打印机内的调用名
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void downloadTTF(byte[] data, String content) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 下载打印机可支持的Bmp字库
     * @param data      字形数据
     * @param content   字库文件名，同时将作为打印机内的调用名
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void downloadBMP(byte[] data, String content) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 下载打印机可支持的PCX字库
     * @param data      字形数据
     * @param content   字库文件名，同时将作为打印机内的调用名
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void downloadPCX(byte[] data, String content) throws  IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException;
}
