/*
 * Supplies the device user agent for HTTP headers. It takes WebView's default value, falls back to
 * the http.agent property, and caches the result in a volatile static.
 */
package cn.zallazo.admin.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * 设备信息工具
 */
public class DeviceUtil {

    private static volatile String sDefaultUA;

    /**
     * 获取系统默认 UA（WebView 的默认 UA，取不到时用 http.agent），只取一次后缓存
     */
    public static String getDefaultUAString(Context context) {
        // Only a non-empty result is cached, so a call that found nothing returns "" and the next
        // call tries again.
        if (!TextUtils.isEmpty(sDefaultUA)) {
            return sDefaultUA;
        }
        String ua = null;
        if (context != null) {
            try {
                // Uses the application context. Any throw, for example when WebView is
                // unavailable, falls through to http.agent.
                ua = WebSettings.getDefaultUserAgent(context.getApplicationContext());
            } catch (Throwable ignored) {
            }
        }
        if (TextUtils.isEmpty(ua)) {
            ua = System.getProperty("http.agent");
        }
        if (TextUtils.isEmpty(ua)) {
            return "";
        }
        sDefaultUA = toHeaderSafe(ua);
        return sDefaultUA;
    }

    /**
     * UA 会放进 HTTP 头，非可见 ASCII 字符替换为 '_'
     */
    private static String toHeaderSafe(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Only characters 0x20 to 0x7E are kept. A tab or a non-ASCII letter becomes '_', so
            // "a\tb" turns into "a_b".
            sb.append(c >= 0x20 && c < 0x7f ? c : '_');
        }
        return sb.toString();
    }
}
