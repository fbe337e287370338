/*
 * Manages the local offline-package configuration by loading the current and pending package
 * lists, scheduling replacement and cleanup work on the OfflineManager executor, and deciding
 * which gateway upgrade entries to act on. isUpgradable compares an upgrade entry's id and version
 * with the current and pending records of the same project. checkUpdate runs that check on each
 * entry and queues a download task for every entry that passes. All members are static and keep
 * their state in the CurOffPkgManager and NewOffPkgManager singletons.
 */
package app.offline;

import android.text.TextUtils;

import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineUpdateInfo;

import app.offline.log.AdLogger;
import app.offline.manager.CurOffPkgManager;
import app.offline.manager.NewOffPkgManager;
import app.offline.task.CheckAndUpdateTask;
import app.offline.task.CleanOfflineTask;
import app.offline.task.OffUpdateTask;
import app.offline.task.ReplaceNewVersionTask;
import app.offline.util.FileUtils;
import app.offline.util.OffFileReplacer;

import java.util.List;

/**
 * 组件配置文件类
 */
public class OfflineConfigManager {
    public static final String TAG = "OfflineConfigManager";

    /**
     * Runs on the caller's thread: current list first, then the pending list, then the
     * lost-resource cleanup. checkAndReplaceExist posts the same cleanup to the executor instead.
     */
    public static void initLocalConfig() {
        //读取本地的当前版本清单
        CurOffPkgManager.getInstance().init();
        //读取本地待生效的清单
        NewOffPkgManager.getInstance().init();
        //检查本地数据是否合理
        FileUtils.cleanLostResFileProject();
    }

    public static boolean hasNewOffPackageFileReplace() {
        return OffFileReplacer.hasNewOffPackageFileReplace();
    }

    /**
     * 检查待生效的本地包文件快完文件夹是否存在
     */
    public static void checkAndReplaceExist() {
        //耗时操作，放到子线程里执行
        if (hasNewOffPackageFileReplace() && !ReplaceNewVersionTask.isReplaceNewVersion()) {
            // The replacement is skipped while ReplaceNewVersionTask.isReplaceNewVersion() reports
            // true, so a repeated call does not queue a second replacement task.
            OfflineManager.getInstance().getExecutor().execute(new ReplaceNewVersionTask());
        }

        //清理异常的项目资源
        if (FileUtils.needToCleanLostRes()) {
            OfflineManager.getInstance().getExecutor().execute(FileUtils::cleanLostResFileProject);
        }
    }

    /**
     * 清理本地离线包和异常的项目
     */
    public static void clean() {
        // Current-package records are cleared on the calling thread even before OfflineManager is
        // initialised. Only the CleanOfflineTask needs the executor, so it is skipped when
        // isInit() is false.
        CurOffPkgManager.getInstance().clean();
        if (!OfflineManager.getInstance().isInit()) {
            return;
        }

        //新开一个任务去清理本地异常的项目
        OfflineManager.getInstance().getExecutor().execute(new CleanOfflineTask());
    }

    /**
     * 清理某项目的离线包
     */
    public static void cleanOffPkg(String projectName) {
        if (TextUtils.isEmpty(projectName)) {
            return;
        }

        // An OffPkgInfo holding only the project name is the removal key, so the project's current
        // and pending records are both dropped. An empty or null name does nothing.
        OffPkgInfo info = new OffPkgInfo(projectName);
        CurOffPkgManager.getInstance().removeCurOffPkgInfo(info);
        NewOffPkgManager.getInstance().removeNewOffConfig(info);
    }

    /**
     * 获取本地当前生效的离线包配置
     */
    public static OffPkgInfo getCurOffPkgInfo(String projectName) {
        return CurOffPkgManager.getInstance().getCurOffPkgInfo(projectName);
    }

    /**
     * 获取本地待生效的离线包配置
     */
    public static OffPkgInfo getNewOffPkgInfo(String projectName) {
        return NewOffPkgManager.getInstance().getNewOffInfo(projectName);
    }

    /**
     * 检查网关返回的升级信息是否有效
     */
    public static boolean isUpgradable(OfflineUpdateInfo upgradeConfig) {
        // Returns true only when the entry has a project name and a non-empty id, that id differs
        // from the current package's id, and, if a pending package exists, the id differs from it
        // and version is strictly greater than its versionCode. The current package is matched by
        // id only, not by version. Example: pending versionCode 5, upgrade version 5 with a new id
        // gives false; version 6 gives true.
        if (null == upgradeConfig || null == upgradeConfig.project) {
            return false;
        }

        String projectName = upgradeConfig.project.getProjectName();
        if (!TextUtils.isEmpty(projectName)) {

            boolean result = true;
            OffPkgInfo curOffPkg = getCurOffPkgInfo(projectName);

            String id = upgradeConfig.id;
            if (TextUtils.isEmpty(id)) {
                return false;
            }

            //检查是否已经更新过了
            if (null != curOffPkg && id.equals(curOffPkg.id)) {
                AdLogger.i(TAG, id + "离线包已存在");
                return false;
            }

            OffPkgInfo newOffPkg = getNewOffPkgInfo(projectName);

            //检查是否有新未生效的版本信息,是否是新版
            if (null != newOffPkg) {
                if (id.equals(newOffPkg.id)) {
                    AdLogger.i(TAG, id + "离线包已下载待生效");
                    return false;
                } else if (upgradeConfig.version <= newOffPkg.versionCode) {
                    AdLogger.i(TAG, id + "已下载了新版离线包：已下载待生效版本：" + newOffPkg.versionCode + " 接口返回版本：" + upgradeConfig.version);
                    return false;
                }
            }
            return result;
        }
        return false;
    }

    /**
     * 检查更新接口
     */
    public static void checkUpdate(List<OfflineUpdateInfo> upgradeConfigs) {
        if (null != upgradeConfigs && !upgradeConfigs.isEmpty()) {
            for (OfflineUpdateInfo info : upgradeConfigs) {
                if (null == info.project) {
                    continue;
                }
                if (isUpgradable(info)) {
                    // A project that already has a current package gets OffUpdateTask unless
                    // forceUpdate is set. A project with no current package always gets
                    // CheckAndUpdateTask. Each task runs on the shared executor with a null second
                    // argument.
                    OffPkgInfo offPkgInfo = getCurOffPkgInfo(info.project.getProjectName());
                    if (offPkgInfo != null){
                        if (info.forceUpdate){
                            OfflineManager.getInstance().getExecutor().execute(new CheckAndUpdateTask(info, null));
                        }else {
                            OfflineManager.getInstance().getExecutor().execute(new OffUpdateTask(info, null));
                        }

                    }else {
                        OfflineManager.getInstance().getExecutor().execute(new CheckAndUpdateTask(info, null));
                    }
                }
            }
        } else {
            AdLogger.d(TAG, "没有可升级的离线包");
        }
    }
}
