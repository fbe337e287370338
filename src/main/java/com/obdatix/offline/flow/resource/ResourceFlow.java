/*
 * Runs the stages of one package update in the order they were added. Each stage ends by calling
 * next() or onError(), and both calls move the shared index. The ending path, for success or
 * error, closes the report params, hands them to a new FlowDoneHandler and then tells the
 * listener, passing the project. start() resets the index before the first stage runs.
 */
package com.obdatix.offline.flow.resource;

import com.obdatix.offline.info.OfflineModuleInfo;
import com.obdatix.offline.info.OfflineProjectInfo;
import com.obdatix.offline.info.OfflineUpdateInfo;

import java.util.ArrayList;
import java.util.List;

import app.offline.flow.FlowDoneHandler;
import app.offline.flow.FlowParams;

/**
 * An update of one package as a chain of stages: each stage calls {@link #next()} when done, or
 * {@link #onError(Throwable)}; the listener hears the end, and the flow's params are reported.
 */
public class ResourceFlow {
    private final OfflineUpdateInfo updateInfo;
    private final List<Processor> processors = new ArrayList<>();
    private final FlowParams reportParams;
    private List<OfflineModuleInfo> upgradeModules;
    private FlowListener listener;
    /**
     * -1 before start; it points at the running stage and is moved past the last stage when the
     * flow ends.
     */
    private int index = -1;

    public ResourceFlow(OfflineUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        // The report carries the project name, or null when there is no update info or no project.
        this.reportParams = new FlowParams(updateInfo == null || updateInfo.project == null ? null : updateInfo.project.name);
    }

    public void addFlow(Processor processor) {
        processors.add(processor);
    }

    public void setFlowListener(FlowListener listener) {
        this.listener = listener;
    }

    public void start() {
        index = -1;
        next();
    }

    /** Runs the next stage; after the last one the flow is done. */
    public void next() {
        // With two stages: start sets -1 and next runs stage 0; that stage's next runs stage 1;
        // the third next sees index 2 ≥ 2 and finishes.
        index++;
        if (index >= processors.size()) {
            reportParams.end(true, null);
            new FlowDoneHandler().done(reportParams);
            if (listener != null) {
                listener.done(getPackageInfo());
            }
            return;
        }
        try {
            processors.get(index).process();
        } catch (FlowException | RuntimeException e) {
            onError(e);
        }
    }

    public void onError(Throwable e) {
        index = processors.size();
        reportParams.end(false, e.getMessage());
        new FlowDoneHandler().done(reportParams);
        if (listener != null) {
            listener.error(getPackageInfo(), e);
        }
    }

    public OfflineUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public OfflineProjectInfo getPackageInfo() {
        return updateInfo.project;
    }

    public void setUpgradePkgNameList(List<OfflineModuleInfo> modules) {
        this.upgradeModules = modules;
    }

    public List<OfflineModuleInfo> getUpgradePkgNameList() {
        return upgradeModules;
    }

    public FlowParams getReportParams() {
        return reportParams;
    }

    /** One stage of a flow. */
    public interface Processor {
        void process() throws FlowException;
    }

    /** A stage's failure. */
    public static class FlowException extends Exception {
        public FlowException(String message) {
            super(message);
        }
    }

    /** Hears how a flow ended. */
    public interface FlowListener {
        void done(OfflineProjectInfo packageInfo);

        void error(OfflineProjectInfo packageInfo, Throwable e);
    }
}
