/*
 * Short and long toasts; the variants that take only a string use AppHolder.application, so it
 * must be set before their first call.
 */
package core.app.common.util;

import android.content.Context;
import android.widget.Toast;

import app.jsbridge.AppHolder;

/**
 * Toasts.
 */
public class ToastUtils {

    public static void showCustomizeToast(Context context, String text) {
        // The application context keeps the toast from holding on to the caller's activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortStr(String text) {
        Toast.makeText(AppHolder.application, text, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(String text) {
        showShortStr(text);
    }

    public static void showLongStr(String text) {
        Toast.makeText(AppHolder.application, text, Toast.LENGTH_LONG).show();
    }
}
