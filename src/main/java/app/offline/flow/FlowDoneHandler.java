/*
 * Handles flow completion by logging the parameters and reporting them separately; null parameters
 * are ignored.
 */
package app.offline.flow;

import app.offline.log.AdLogger;

import app.offline.report.FlowReportHelper;

public class FlowDoneHandler implements FlowCallback {

    @Override
    public void done(FlowParams params) {
        // Null means nothing to log or report.
        if (params == null) {
            return;
        }

        AdLogger.i(FlowDoneHandler.class.getSimpleName(), params.toString());

        // 单独上报 params
        FlowReportHelper.reportFlowParams(params);
    }
}
