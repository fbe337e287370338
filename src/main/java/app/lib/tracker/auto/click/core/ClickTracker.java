package app.lib.tracker.auto.click.core;

import android.util.Log;
import android.view.View;

/**
 * Auto click tracking: each tracked click is logged with the page it happened on.
 */
public class ClickTracker {
    private static final String TAG = "ClickTracker";
    public static long currentPageId;

    public static void onClick(View view) {
        if (view != null) {
            Log.d(TAG, "click page=" + currentPageId + " view=" + view.getId());
        }
    }
}
