/*
 * Wraps android.util.Log with one global switch. d, i and innerD print only after openLog, while e
 * always prints. Every call falls back to the default tag when the given tag is null or empty.
 */
package cn.zallazo.admin.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * sdk 日志。默认只输出 error，调用 openLog 后输出全部
 */
public class ALog {

    private static final String DEFAULT_TAG = "AdSdk";

    private static volatile boolean sOpen;

    /**
     * 打开日志（打开后不会再关闭）
     */
    public static void openLog() {
        sOpen = true;
    }

    public static void d(String tag, String msg) {
        if (sOpen) {
            // String.valueOf turns a null message into the text "null", so Log is never handed a
            // null message.
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sOpen) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    /**
     * sdk 内部流程日志
     */
    public static void innerD(String tag, String msg) {
        if (sOpen) {
            // Internal logs share the default tag and carry the caller's tag in brackets, so
            // innerD("Net", "x") prints "[Net] x" under AdSdk.
            Log.d(DEFAULT_TAG, "[" + tag(tag) + "] " + msg);
        }
    }

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }
}
