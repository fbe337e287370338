/*
 * Set through OfflineReporter.setDebugLogger. log gets each AdLogger line, and onReport gets each
 * report record.
 */
package app.offline.log;

import com.obdatix.offline.info.ReportLog;

/**
 * Where the offline module's log lines and report records go besides the log.
 */
public interface OfflineLogSink {
    void log(String tag, String msg);

    void onReport(ReportLog reportLog);
}
