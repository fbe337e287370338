/*
 * The fields have no setters and are filled by deserializing the reply. DiscipleTransformer reads
 * success, code and msg to decide whether data is passed on to the observer.
 */
package com.obdatix.disciplehttp.response;

import java.io.Serializable;

/**
 * The backend's reply envelope: {"success":…, "code":…, "msg":…, "data":…}.
 */
public class BaseResponse<T> implements Serializable {
    private boolean success;
    private int code;
    private String msg;
    private T data;

    public boolean getSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
