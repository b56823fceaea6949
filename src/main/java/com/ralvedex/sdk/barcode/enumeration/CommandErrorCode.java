/*
 * Return codes for label commands. Each constant carries the int that methods such as
 * setEnglishFont hand back: 0 on success, -1 for a rejected parameter.
 */
package com.ralvedex.sdk.barcode.enumeration;

/**
 * 指令返回码：0成功，负值为错误
 */
public enum CommandErrorCode {
    CEC_SUCCESS(0), CEC_INVALID_PARAMETER(-1);

    private final int commandErrorCode;

    CommandErrorCode(int commandErrorCode) {
        this.commandErrorCode = commandErrorCode;
    }

    public int getCommandErrorCode() {
        return commandErrorCode;
    }
}
