/*
 * Names the command language; FakePrinter passes it to the builder to pick an instruction set.
 */
package com.ralvedex.sdk.barcode.enumeration;

/**
 * 打印机指令集类型
 */
public enum InstructionType {
    BPLZ, BPLE, BPLT, BPLC, BPLA
}
