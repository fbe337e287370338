/*
 * Writes bridge diagnostics to the Android log under one shared tag, and prefixes each error with
 * its trace id in brackets.
 */
package app.config.bridge.report;

import android.util.Log;

/**
 * Logs bridge errors with the trace id of the call they happened in.
 */
public class ErrorReporter {
    private static final String TAG = "JsBridge";

    public static void reportError(String traceId, String msg) {
        Log.e(TAG, "[" + traceId + "] " + msg);
    }

    public static void logD(String tag, String msg) {
        // A null tag falls back to the shared bridge tag.
        Log.d(tag == null ? TAG : tag, msg);
    }
}
