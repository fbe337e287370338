/*
 * Queues a Runnable on the main looper; each call makes its own Handler, and nothing is shared
 * between posts.
 */
package app.offline.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainThreadExecutor {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
