/*
 * Starts a full-package update for one project. It builds a ResourceFlow whose steps run in this
 * order: force-update check, download, unzip, then file replacement. The flow is registered with
 * OfflineManager and started. Before that, the task returns early if the interceptor rejects the
 * project or a flow with the same project name is already registered. The flow's listener passes
 * done or error on to the caller's listener and then unregisters the flow by its package info.
 */
package app.offline.task;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OfflineProjectInfo;
import com.obdatix.offline.info.OfflineUpdateInfo;

import app.offline.OfflineManager;
import app.offline.flow.download.FileReplaceFlow;
import app.offline.flow.download.ForceUpdateFlow;
import app.offline.flow.download.PackageDownloadFlow;
import app.offline.flow.download.UnzipFlow;
import app.offline.log.AdLogger;

/**
 * 检查更新任务
 */
public class CheckAndUpdateTask implements Runnable {

    public static final String TAG = CheckAndUpdateTask.class.getSimpleName();

    public final ResourceFlow.FlowListener listener;

    /**
     * Both constructors fill project and updateInfo. The flow is built from updateInfo, while the
     * duplicate checks use project.
     */
    public OfflineProjectInfo project;
    public OfflineUpdateInfo updateInfo;

    public CheckAndUpdateTask(OfflineProjectInfo project, final ResourceFlow.FlowListener listener) {
        this.project = project;
        this.listener = listener;        //最终处理结果回调
        // The flow reads the project from its update info.
        this.updateInfo = new OfflineUpdateInfo();
        this.updateInfo.project = project;
    }

    public CheckAndUpdateTask(OfflineUpdateInfo updateInfo, ResourceFlow.FlowListener listener) {
        this.listener = listener;    //最终处理结果回调
        this.updateInfo = updateInfo;

        // Reading the project here means a null updateInfo throws in the constructor, outside the
        // catch in run.
        project = updateInfo.project;
    }

    @Override
    public void run() {
        try {
            // A null project throws here. The catch then reports an error to the listener with a
            // null project.
            final String projectName = project.getProjectName();

            // Locking on the class makes the duplicate check and the registration below one step
            // across all instances of this task. Two of these tasks for the same project therefore
            // cannot both register a flow.
            synchronized (CheckAndUpdateTask.class) {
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
                // Steps are added in the order they run, and each step is given the flow it
                // belongs to.
                flow.addFlow(new ForceUpdateFlow(flow));
                flow.addFlow(new PackageDownloadFlow(flow));
                flow.addFlow(new UnzipFlow(flow));
                flow.addFlow(new FileReplaceFlow(flow));

                //流程实时处理回调
                flow.setFlowListener(new ResourceFlow.FlowListener() {
                    @Override
                    public void done(OfflineProjectInfo packageInfo) {
                        AdLogger.d(TAG, projectName + "离线包检测更新结束");

                        // The caller's listener is optional, so it is checked before each
                        // callback.
                        if (getListener(CheckAndUpdateTask.this) != null) {
                            getListener(CheckAndUpdateTask.this).done(packageInfo);
                        }

                        // Unregistering after the callback lets a later task for this project pass
                        // the duplicate check.
                        removeFlow(packageInfo);
                    }

                    @Override
                    public void error(OfflineProjectInfo packageInfo, Throwable e) {
                        if (getListener(CheckAndUpdateTask.this) != null) {
                            getListener(CheckAndUpdateTask.this).error(packageInfo, e);
                        }

                        removeFlow(packageInfo);
                    }

                    // Removes the first registered flow whose package info equals the finished
                    // one, then stops the loop.
                    private void removeFlow(OfflineProjectInfo packageInfo) {
                        for (ResourceFlow flow : OfflineManager.getInstance().getResourceFlows()) {
                            if (packageInfo.equals(flow.getPackageInfo())) {
                                OfflineManager.getInstance().getResourceFlows().remove(flow);
                                break;
                            }
                        }
                    }
                });

                // Registered before start, and still under the class lock, so a concurrent task
                // sees this flow and returns early.
                OfflineManager.getInstance().getResourceFlows().add(flow);
                flow.start();
            }
        } catch (Exception e) {
            // Exceptions are logged and passed to the listener as an error.
            AdLogger.e("CheckAndUpdateTask", e.getMessage());
            if (listener != null) {
                listener.error(project, e);
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static ResourceFlow.FlowListener getListener(CheckAndUpdateTask checkAndUpdateTask) {
        return checkAndUpdateTask.listener;
    }
}
