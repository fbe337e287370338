/*
 * Logs each click with the static page id, the view's id and any tracker tag stored on the view.
 */
package app.lib.tracker.auto.click.core;

import android.util.Log;
import android.view.View;

/**
 * Auto click tracking: each tracked click is logged with the page it happened on.
 */
public class ClickTracker {
    private static final String TAG = "ClickTracker";
    /**
     * Static and public; it stays 0 until assigned and is read on every click.
     */
    public static long currentPageId;

    public static void onClick(View view) {
        if (view != null) {
            // A view tagged by TrackerDialog.makeTag reports its event with the click.
            Object tag = view.getTag(com.obdatix.common.R.id.tracker_tag);
            // Views without a tag log no suffix; a view with no id logs its id as View.NO_ID.
            Log.d(TAG, "click page=" + currentPageId + " view=" + view.getId() + (tag == null ? "" : " " + tag));
        }
    }
}
