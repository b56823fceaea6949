/*
 * Checked, so every caller of a method that declares it must catch it or declare it too.
 */
package com.ralvedex.sdk.exception;

/**
 * 打印机指令集不支持该功能时抛出
 */
public class BarFunctionNoSupportException extends Exception {
    public BarFunctionNoSupportException(String message) {
        super(message);
    }
}
