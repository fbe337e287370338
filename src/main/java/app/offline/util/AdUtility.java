/*
 * Lets code on any thread run UI work. On the main thread the runnable runs before this method
 * returns; on any other thread it is queued and runs later.
 */
package app.offline.util;

import android.os.Looper;

/**
 * Helpers of the offline module.
 */
public class AdUtility {
    /** Runs at once on the main thread, else posts there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadExecutor.post(runnable);
        }
    }
}
