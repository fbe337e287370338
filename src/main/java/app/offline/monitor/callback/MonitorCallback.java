/*
 * Receiver for monitor output: monitorSummary gets a named count with attributes and an extra
 * string, and report gets a named report record.
 */
package app.offline.monitor.callback;

import com.obdatix.offline.info.ReportLog;

import java.util.HashMap;

/**
 * Receives the offline module's monitor figures and report records.
 */
public interface MonitorCallback {
    void monitorSummary(String name, float count, HashMap<String, Object> attributes, String extra);

    void report(String name, ReportLog reportLog);
}
