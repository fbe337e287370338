/*
 * Every log method writes to the Android log, then passes the same tag and message to the debug
 * sink held by OfflineReporter when one is set. report does the same for report records, logging
 * them under the ReportLog tag. With no sink set, output goes to the Android log only.
 */
package app.offline.log;

import android.util.Log;

import com.obdatix.offline.info.ReportLog;

/**
 * The offline module's log, and the one sink of its report records: each line and record is
 * logged and handed to the debug logger when the app set one.
 */
public class AdLogger {
    public static void i(String tag, String msg) {
        // String.valueOf writes a null message as the text null.
        Log.i(tag, String.valueOf(msg));
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        debug(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
        debug(tag, String.valueOf(e));
    }

    public static void report(ReportLog reportLog) {
        Log.i("ReportLog", reportLog.toString());
        // The sink is read once into a local variable. A concurrent setDebugLogger(null) between
        // the check and the call then cannot turn the call into a null call.
        OfflineLogSink sink = OfflineReporter.debugLogger;
        if (sink != null) {
            sink.onReport(reportLog);
        }
    }

    private static void debug(String tag, String msg) {
        OfflineLogSink sink = OfflineReporter.debugLogger;
        if (sink != null) {
            sink.log(tag, msg);
        }
    }
}
