/*
 * A ResourceFlow step: when the fetched update info demands a forced update, it disables the
 * project's local offline package, then passes control to the next step.
 */
package app.offline.flow.download;

import android.text.TextUtils;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OfflineUpdateInfo;

import app.offline.log.AdLogger;
import app.offline.util.OfflineStorage;

/**
 * 判断是否需要强制更新离线包，如果需要，先把本地的离线包禁用掉。
 */

public class ForceUpdateFlow implements ResourceFlow.Processor {
    public static final String TAG = "c";
    public final ResourceFlow flow;

    public ForceUpdateFlow(ResourceFlow flow) {
        this.flow = flow;
    }

    @Override
    public void process() throws ResourceFlow.FlowException {
        try {
            final OfflineUpdateInfo bean = flow.getUpdateInfo();
            final String projectName = flow.getPackageInfo().getProjectName();
            // An empty project name reports an error and returns without calling next, so the flow
            // does not advance.
            if (TextUtils.isEmpty(projectName)) {
                flow.onError(new IllegalStateException("FetchPackageFlow  projectName is null "));
                return;
            }
            if (bean.forceUpdate) {
                AdLogger.i(TAG, projectName + "新版本需要强更，本地离线包禁用");
                OfflineStorage.setOffProjectEnable(projectName, false);
            }
        } catch (Exception e) {
            // Any exception here is only logged; control still falls through to next below.
            AdLogger.e("FetchPackageFlow", e.getMessage());
        }
        flow.next();
    }
}
