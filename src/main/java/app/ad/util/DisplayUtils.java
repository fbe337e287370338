/*
 * Reads the screen size and density from the context's display metrics.
 */
package app.ad.util;

import android.content.Context;

/**
 * Screen sizes for ad slots.
 */
public class DisplayUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dip(Context context, int px) {
        // Rounds half up for positive input: 301 px at density 2.0 gives 150.5 plus 0.5, truncated
        // to 151.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
