/*
 * Starts an incremental update for one project. A ResourceFlow downloads sub-packages, extracts
 * the zips and then handles the entry HTML; it is registered with OfflineManager and started. The
 * task does nothing when the project is null, its switch is closed, the interceptor rejects the
 * name, or a flow with that name is already registered. The listener passes the result to the
 * caller and unregisters the flow.
 */
package app.offline.task;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OfflineProjectInfo;
import com.obdatix.offline.info.OfflineUpdateInfo;

import app.offline.OfflineManager;
import app.offline.flow.download.EntryHtmlFlow;
import app.offline.flow.download.SubPkgDownloadFlow;
import app.offline.flow.download.ZipExtractFlow;
import app.offline.log.AdLogger;

/**
 * 检查更新任务
 */
public class OffUpdateTask implements Runnable {

    public static final String TAG = "OffUpdateTask";
    public final ResourceFlow.FlowListener listener;

    public final OfflineUpdateInfo updateInfo;

    public OffUpdateTask(OfflineUpdateInfo updateInfo, ResourceFlow.FlowListener listener) {
        this.updateInfo = updateInfo;
        this.listener = listener;    //最终处理结果回调
    }

    @Override
    public void run() {
        OfflineProjectInfo project = updateInfo.project;
        if (null == project) {
            return;
        }
        // 离线包关闭的情况
        if (!updateInfo.isSwitchOpen()) {
            return;
        }
        // The checks and the registration below are not under a lock, and run has no catch, so an
        // exception propagates to whoever runs the task.
        final String projectName = project.name;
        //流程拦截器，判断是否相同的流程正在进行
        if (OfflineManager.getInstance().getInterceptor().isIntercept(projectName)) {
            AdLogger.i(TAG, "interceptor bisName:" + projectName);
            return;
        }
        //如果事件流操作对象中已经存在相关的流程，则直接返回
        for (ResourceFlow flow : OfflineManager.getInstance().getResourceFlows()) {
            if (projectName.equals(flow.getPackageInfo().getProjectName())) {
                AdLogger.i(TAG, "same flow running:" + projectName);
                return;
            }
        }

        //构建资源工作流
        ResourceFlow flow = new ResourceFlow(updateInfo);
        // Run order: sub-packages are downloaded first, the zips are then extracted, and the entry
        // HTML step runs last.
        flow.addFlow(new SubPkgDownloadFlow(flow));
        flow.addFlow(new ZipExtractFlow(flow));
        flow.addFlow(new EntryHtmlFlow(flow));

        //流程实时处理回调
        flow.setFlowListener(new ResourceFlow.FlowListener() {
            @Override
            public void done(OfflineProjectInfo packageInfo) {
                AdLogger.d(TAG, projectName + "离线包检测更新结束");

                // A null caller listener is skipped; the flow is still unregistered afterwards.
                if (getListener(OffUpdateTask.this) != null) {
                    getListener(OffUpdateTask.this).done(packageInfo);
                }

                removeFlow(packageInfo);
            }

            @Override
            public void error(OfflineProjectInfo packageInfo, Throwable e) {
                if (getListener(OffUpdateTask.this) != null) {
                    getListener(OffUpdateTask.this).error(packageInfo, e);
                }

                removeFlow(packageInfo);
            }

            // Removes the first flow whose package info equals the finished one, then stops.
            private void removeFlow(OfflineProjectInfo packageInfo) {
                for (ResourceFlow flow : OfflineManager.getInstance().getResourceFlows()) {
                    if (packageInfo.equals(flow.getPackageInfo())) {
                        OfflineManager.getInstance().getResourceFlows().remove(flow);
                        break;
                    }
                }
            }
        });

        // Registered before start, so a task started later for the same project sees this flow and
        // returns early.
        OfflineManager.getInstance().getResourceFlows().add(flow);
        flow.start();

    }

    public static ResourceFlow.FlowListener getListener(OffUpdateTask offUpdateTask) {
        return offUpdateTask.listener;
    }
}
