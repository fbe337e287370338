/*
 * String checks that accept null.
 */
package app.config.common.util;

import android.text.TextUtils;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Whether {@code text} holds a value: neither empty nor the word "null". */
    public static boolean isNotNull(String text) {
        // Trims and ignores case, so " NULL " fails the check while "nil" passes.
        return !TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text.trim());
    }

    public static String getNonNUllString(String text) {
        // Turns null into the empty string and returns any other value unchanged.
        return text == null ? "" : text;
    }
}
