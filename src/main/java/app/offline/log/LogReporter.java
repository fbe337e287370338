/*
 * A static pass-through that sends a record to AdLogger.report, so it reaches the Android log and
 * any debug sink.
 */
package app.offline.log;

import com.obdatix.offline.info.ReportLog;

/**
 * Sends a page's report records (the bridge handlers') to the offline module's sink.
 */
public class LogReporter {
    public static void addLog(ReportLog reportLog) {
        AdLogger.report(reportLog);
    }
}
