/*
 * Pairs an error code with a message. log writes toString at error level, which ALog prints even
 * when logging has not been opened.
 */
package cn.zallazo.admin.exception;

import cn.zallazo.admin.util.ALog;

/**
 * 广告 / 初始化错误（错误码 + 描述）
 */
public class AdError {

    private static final String TAG = "AdError";

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 输出错误日志
     */
    public void log() {
        ALog.e(TAG, toString());
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
