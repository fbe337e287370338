package app.offline.task;

import com.obdatix.offline.info.NewOffPkgInfo;

import app.offline.log.AdLogger;
import app.offline.manager.CurOffPkgManager;
import app.offline.manager.NewOffPkgManager;
import app.offline.util.OffFileReplacer;
import app.offline.util.OfflineStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 替换最新的离线包
 */
public class ReplaceNewVersionTask implements Runnable {
    public static final String TAG = ReplaceNewVersionTask.class.getSimpleName();
    /**
     * Marks a run in progress so overlapping runs return early. The run resets it however it ends.
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);

    public static boolean isReplaceNewVersion() {
        return running.get();
    }

    @Override
    public void run() {
        // compareAndSet checks and sets the flag in one step, so only one of two runs starting at
        // once goes on.
        if (!running.compareAndSet(false, true)) {
            AdLogger.i(TAG, "新版待生效离线包检测替换中");
            return;
        }
        try {
            AdLogger.d(TAG, "新版待生效离线包检测替换");
            // 待生效的离线包配置
            List<NewOffPkgInfo> newOffPkgInfoList = NewOffPkgManager.getRemoteConfig();
            // Null means nothing is pending. An empty list simply runs the loop zero times.
            if (newOffPkgInfoList == null) {
                AdLogger.d(TAG, "不存在新版待生效离线包");
                return;
            }

            // A copy: applying a package removes it from the pending list.
            for (NewOffPkgInfo newOffPkgInfo : new ArrayList<>(newOffPkgInfoList)) {
                // 全量包方式处理
                if (newOffPkgInfo.isDownloadAll) {
                    String bisDirStr = OfflineStorage.getBisDir(newOffPkgInfo.projectName);
                    File newDirFile = new File(bisDirStr, "new");
                    // A full package must already sit in the "new" directory under the project
                    // directory. If it is missing, the pending entry is dropped without replacing.
                    if (newDirFile.exists()) {
                        if (OffFileReplacer.replace(newOffPkgInfo.projectName, new File(bisDirStr))) {
                            // 离线包替换完毕后的相关处理
                            CurOffPkgManager.getInstance().replaceNewConfig(newOffPkgInfo);
                        }
                    } else {
                        // 下载包不存在，移除待更新离线包配置
                        NewOffPkgManager.getInstance().removeNewOffConfig(newOffPkgInfo);
                        AdLogger.e(TAG, newDirFile.getAbsolutePath() + "离线包文件不存在" + newOffPkgInfo.versionName);
                    }
                    // Full packages never fall through to the incremental path.
                    continue;
                }
                // 增量包方式替换
                try {
                    // Runs synchronously. Its RuntimeException (thrown after the package was
                    // cleaned) is logged, and the loop moves on to the next package.
                    new ReplaceSubTask(newOffPkgInfo).run();
                } catch (Exception e) {
                    AdLogger.e(TAG, e);
                }
            }
        } finally {
            // However the run ends, an exception included, a later run must find the flag clear.
            running.set(false);
        }
    }
}
