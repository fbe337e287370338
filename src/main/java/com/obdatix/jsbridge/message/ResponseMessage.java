/*
 * The no-argument constructor and the setters let a reply be built step by step. There are no
 * getters, so the reply is read by serializing its fields, as JsBridgeManager.error does with
 * Gson.
 */
package com.obdatix.jsbridge.message;

/**
 * A bridge reply: {"code":…, "msg":…, "data":…}; code 0 is success.
 */
public class ResponseMessage<T> {
    private int code;
    private String msg;
    private T data;

    public ResponseMessage() {
    }

    public ResponseMessage(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
