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
}
