/*
 * Posts work to the main looper through one Handler shared by all callers.
 */
package app.common.util.thread

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread.
 */
object ThreadUtils {
    @JvmField
    val instance = this

    /**
     * Created on first use and bound to the main looper, whichever thread asks first.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun uiDelay(delayMillis: Long, runnable: Runnable) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    /** Posts it to the main thread. */
    fun ui(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /** Runs at once when on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUIThread(runnable: Runnable) {
        // On the main thread the runnable runs before this returns. From any other thread it runs
        // later, on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }
}
