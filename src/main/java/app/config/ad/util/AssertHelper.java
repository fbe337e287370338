/*
 * Tells ad code whether a context can still host an ad.
 */
package app.config.ad.util;

import android.app.Activity;
import android.content.Context;

/**
 * Checks on a context before an ad uses it.
 */
public class AssertHelper {

    /** True when the context is missing, or an activity that is finishing or destroyed. */
    public static boolean assertISDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // A context that is not an activity counts as alive unless it is null.
        return context == null;
    }
}
