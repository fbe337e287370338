/*
 * A checked exception that keeps the backend's error code beside its message; DiscipleTransformer
 * throws it for replies that count as failures.
 */
package com.obdatix.disciplehttp.exception;

/**
 * A reply the backend marked as an error: its code and message.
 */
public class BusinessException extends Exception {
    private final int code;

    public BusinessException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
