/*
 * Holds the debug sink that AdLogger forwards to, in a volatile field so a sink set on one thread
 * is seen by logging on other threads. All its static and instance methods write through AdLogger:
 * lines at debug level, and records through report.
 */
package app.offline.log;

import com.obdatix.offline.info.ReportLog;

/**
 * The logger handed to the offline module's params. It writes to {@link AdLogger}; the debug
 * logger the app sets gets every line and record besides.
 */
public class OfflineReporter implements OfflineLogSink {
    public static final OfflineReporter INSTANCE = new OfflineReporter();
    static volatile OfflineLogSink debugLogger;

    public static void setDebugLogger(OfflineLogSink logger) {
        // Passing null turns forwarding off.
        debugLogger = logger;
    }

    public static void d(String tag, String msg) {
        AdLogger.d(tag, msg);
    }

    public static void reportLog(ReportLog reportLog) {
        AdLogger.report(reportLog);
    }

    @Override
    public void log(String tag, String msg) {
        AdLogger.d(tag, msg);
    }

    @Override
    public void onReport(ReportLog reportLog) {
        AdLogger.report(reportLog);
    }
}
