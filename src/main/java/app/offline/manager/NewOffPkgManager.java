/*
 * Tracks downloaded packages that are waiting to replace the ones in use. The pending list is a
 * static field that is loaded lazily from storage as JSON and written back after each change; once
 * it becomes empty, the stored copy is removed. init loads the list and, when it has entries,
 * queues ReplaceNewVersionTask on the manager's executor. That task applies the packages and then
 * removes them here through newOffHasValidate.
 */
package app.offline.manager;

import android.text.TextUtils;

import com.obdatix.offline.info.NewOffPkgInfo;
import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineUpdateInfo;

import app.offline.OfflineManager;
import app.offline.log.AdLogger;
import app.offline.task.ReplaceNewVersionTask;
import app.offline.util.JsonUtils;
import app.offline.util.OfflineStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 待生效的离线包管理
 */
public class NewOffPkgManager {
    public static final String TAG = "NewOffPkgManager";
    public static NewOffPkgManager instance;

    /**
     * Null until it is loaded from storage or a first config is cached, so every reader checks for
     * null.
     */
    public static List<NewOffPkgInfo> remoteConfigs;

    public static NewOffPkgManager getInstance() {
        if (null == instance) {
            instance = new NewOffPkgManager();
        }

        return instance;
    }

    /**
     * 获取待生效离线包配置
     */
    public static List<NewOffPkgInfo> getRemoteConfig() {
        // Reads storage only while the field is null. After a successful parse, later calls return
        // the same list; a parse exception is logged and leaves the field null, so the next call
        // tries again.
        try {
            if (null == remoteConfigs) {
                String configStr = getRemoteConfigStr();
                if (!TextUtils.isEmpty(configStr)) {
                    remoteConfigs = JsonUtils.fromJsonToList(configStr, NewOffPkgInfo.class);
                }
            }

        } catch (Exception e) {
            AdLogger.e(TAG, e);
        }
        return remoteConfigs;
    }

    /**
     * 获取待生效离线包配置，离线包配置变更时获取最新离线包的版本信息
     */
    public static String getRemoteConfigStr() {
        return OfflineStorage.getNewPkgConfig();
    }

    /**
     * 缓存新的离线包配置
     */
    public void cacheNewOffConfig(OfflineUpdateInfo updateInfo, boolean isDownloadAll) {
        if (null == updateInfo) {
            return;
        }
        NewOffPkgInfo newPkgInfo = OffPkgInfo.trans(updateInfo, new NewOffPkgInfo());
        // Marks a full package. ReplaceNewVersionTask swaps a full package in from its "new"
        // directory; a package without this mark is applied sub-package by sub-package through
        // ReplaceSubTask.
        newPkgInfo.isDownloadAll = isDownloadAll;
        // 添加或替换内存中的离线包
        if (remoteConfigs != null) {
            // An entry equal to one already pending replaces it in place; otherwise it is
            // appended. The whole list is saved either way.
            int index = remoteConfigs.indexOf(newPkgInfo);
            if (index >= 0) {
                remoteConfigs.set(index, newPkgInfo);
            } else {
                remoteConfigs.add(newPkgInfo);
            }
        } else {
            remoteConfigs = new ArrayList<>();
            remoteConfigs.add(newPkgInfo);
        }
        OfflineStorage.setNewPkgConfig(JsonUtils.toJson(remoteConfigs));
    }

    /**
     * 检查之前已经下载过的离线包是否有待替换的
     */
    public void checkValidateNewOff() {
        // Queues work only when the list is already loaded and non-empty; it never loads from
        // storage itself, so init calls getRemoteConfig first.
        if (null != remoteConfigs && !remoteConfigs.isEmpty()) {
            // 在线程池中执行替换检查
            OfflineManager.getInstance().getExecutor().execute(new ReplaceNewVersionTask());
        }

    }

    /**
     * 清空离线包配置
     */
    public void clean() {
        // The list is cleared in place, so the field stays non-null after cleaning.
        if (null != remoteConfigs) {
            remoteConfigs.clear();
        }

        OfflineStorage.removeNewPkgConfig();
    }

    public OffPkgInfo getNewOffInfo(String projectName) {
        if (TextUtils.isEmpty(projectName) || null == remoteConfigs || remoteConfigs.isEmpty()) {
            return null;
        }
        for (OffPkgInfo offPkgInfo : remoteConfigs) {
            if (projectName.equals(offPkgInfo.projectName)) {
                return offPkgInfo;
            }
        }
        return null;
    }

    /**
     * 初始化
     */
    public void init() {
        // 待生效离线包缓存
        getRemoteConfig();
        // 主动检查一次
        checkValidateNewOff();
    }

    public boolean newOffHasValidate(OffPkgInfo offPkgInfo) {
        // Returns true only when the package was pending and has now been removed.
        return removeNewOffConfig(offPkgInfo);
    }


    /**
     * 安全替换后移除离线包配置
     */
    public boolean removeNewOffConfig(OffPkgInfo offPkgInfo) {
        boolean remove = false;
        if (remoteConfigs != null && !remoteConfigs.isEmpty()) {
            remove = remoteConfigs.remove(offPkgInfo);
            if (remove) {
                if (remoteConfigs.isEmpty()) {
                    // 所有包均已更新并生效后，移除保存的离线包配置
                    OfflineStorage.removeNewPkgConfig();
                } else {
                    OfflineStorage.setNewPkgConfig(JsonUtils.toJson(remoteConfigs));
                }

            }
        }
        return remove;
    }
}
