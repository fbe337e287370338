/*
 * Sends one record per finished flow. On success it is FlowSuccess with the download message and
 * level 2; on failure it is FlowFailure with the error message and level 0. Both carry the project
 * name and the download time.
 */
package app.offline.report;

import com.obdatix.offline.info.ReportLog;

import app.offline.flow.FlowParams;
import app.offline.log.AdLogger;

/**
 * Reports how an update flow ended.
 */
public class FlowReportHelper {
    public static void reportFlowParams(FlowParams params) {
        AdLogger.report(new ReportLog(params.success ? "FlowSuccess" : "FlowFailure")
                .appendProjectName(params.projectName)
                .appendMsg(params.success ? params.downloadMsg : params.msg)
                .appendLevel(params.success ? 2 : 0)
                .appendDuration(params.downloadTime));
    }
}
