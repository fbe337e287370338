/*
 * Reads the context's display metrics on every call; the plural-named methods just forward to
 * their singular forms.
 */
package app.config.common.util;

import android.content.Context;

/**
 * Screen sizes and dp/px conversions.
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidths(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeights(Context context) {
        return getScreenHeight(context);
    }

    public static int dp2px(Context context, int dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp is 27.5 px and becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dp(Context context, int px) {
        // Divides as float before rounding: 28 px at density 2.75 is about 10.18 dp and becomes
        // 10.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
