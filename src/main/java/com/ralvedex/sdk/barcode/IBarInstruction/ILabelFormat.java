/*
 * Declares the stored-format operations of a printer language. A format is sent to the printer
 * either from a file path or from bytes already in memory, and is then printed by name, with its
 * fields filled from a map of field name to content. A language without stored formats throws
 * BarFunctionNoSupportException from these methods.
 */
package com.ralvedex.sdk.barcode.IBarInstruction;

import com.ralvedex.sdk.exception.BarFunctionNoSupportException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public interface ILabelFormat {
    /**
     * 下载格式文件到打印机
     * @param path    格式文件路径
     * @throws FileNotFoundException
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void downloadFormat(String path) throws FileNotFoundException, IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 下载格式数据到打印机
     * @param data    格式数据
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void downloadFormat(byte[] data) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException;

    /**
     * 打印已存储的格式文件
     * @param formatName  格式文件名
     * @param content     字段名和字段内容
     * @throws IOException
     * @throws InterruptedException
     * @throws BarFunctionNoSupportException
     */
    void printStoredFormat(String formatName, Map<String, String> content) throws IOException, InterruptedException, BarFunctionNoSupportException;
}
