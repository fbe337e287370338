package app.config.common.util;

import android.text.TextUtils;

/**
 * String helpers.
 */
public class StringUtils {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String getNonNUllString(String text) {
        return text == null ? "" : text;
    }
}
