package app.offline.log;

import android.util.Log;

/**
 * The offline module's log.
 */
public class AdLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
