/*
 * Keeps the configs of the offline packages now in use in one shared in-memory list and mirrors
 * that list to storage as JSON. Each add, upsert or remove writes the whole list back through
 * OfflineStorage and then posts RefreshPkgConfigTask to the UI thread. That task rebuilds the page
 * rules, the disabled set and validVersions from the list. init reloads the list from storage at
 * startup, and replaceNewConfig adopts a pending package and then drops it from NewOffPkgManager's
 * pending list.
 */
package app.offline.manager;

import android.text.TextUtils;

import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineRuleConfig;
import com.obdatix.offline.info.OfflineUpdateInfo;

import app.offline.OfflineManager;
import app.offline.log.AdLogger;
import app.offline.task.RefreshPkgConfigTask;
import app.offline.util.AdUtility;
import app.offline.util.FileUtils;
import app.offline.util.JsonUtils;
import app.offline.util.OfflineParamUtils;
import app.offline.util.OfflineStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 正在使用离线包配置信息
 * 需要加载入内存，才能提供离线包信息给使用方
 */
public class CurOffPkgManager {
    public static final String TAG = "CurOffPkgManager";
    public static CurOffPkgManager instance;
    /**
     * Static, so every instance shares one list. Entries are matched by OffPkgInfo.equals in
     * upsert and remove. Copy-on-write, so the UI thread's refresh can iterate it while a
     * background update changes it.
     */
    public static final List<OffPkgInfo> curPkgInfos = new CopyOnWriteArrayList<>();

    /**
     * 记录有效的离线包版本信息
     * key:pkgName(project name)
     * value:versionName
     */
    public final Map<String, String> validVersions = new HashMap<>(2);

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static CurOffPkgManager getInstance() {
        if (null == instance) {
            instance = new CurOffPkgManager();
        }

        return instance;
    }

    /**
     * 添加新的离线包配置
     */
    public void addCurOffPkgInfo(List<OffPkgInfo> newPkgInfoList) {
        // Null or empty input returns at once, without writing storage or posting a refresh.
        if (null == newPkgInfoList || newPkgInfoList.isEmpty()) {
            return;
        }
        for (OffPkgInfo pkgInfo : newPkgInfoList) {
            upsertCurPkgInfo(pkgInfo);

        }
        // The list is saved once, after the whole batch, so storage always holds the complete list
        // rather than a partial one.
        OfflineStorage.setCurPkgConfig(JsonUtils.toJson(curPkgInfos));
        // 刷新内存缓存中的数据
        AdUtility.runOnUiThread(new RefreshPkgConfigTask());
    }

    /**
     * 对老的离线包配置进行替换
     */
    private void upsertCurPkgInfo(OffPkgInfo offPkgInfo) {
        // An entry equal to an existing one replaces it at the same position, so list order is
        // kept; a new entry is appended at the end.
        int index = curPkgInfos.indexOf(offPkgInfo);
        if (index >= 0) {
            curPkgInfos.set(index, offPkgInfo);
        } else {
            curPkgInfos.add(offPkgInfo);
        }
    }


    /**
     * Empties memory and storage only; page rules, the disabled set and validVersions keep their
     * last values until the next refresh rebuilds them.
     */
    public void clean() {
        curPkgInfos.clear();
        OfflineStorage.removeCurPkgConfig();
    }


    /**
     * 获取离线包配置
     * 直接从内存缓存里拿
     */
    public List<OffPkgInfo> getCurConfig() {

        // Returns a snapshot copy, so a caller can change the result without touching the shared
        // list.
        return new ArrayList<>(curPkgInfos);
    }

    public OffPkgInfo getCurOffPkgInfo(String projectName) {
        if (TextUtils.isEmpty(projectName)) {
            return null;
        }
        // The first entry whose projectName matches is returned; an empty name or no match gives
        // null.
        for (OffPkgInfo offPkgInfo : curPkgInfos) {
            if (projectName.equals(offPkgInfo.projectName)) {
                return offPkgInfo;
            }
        }
        return null;
    }

    /**
     * 获取有效离线包版本
     */
    public String getValidOffVersion(String projectName) {
        // Filled only by refreshCurPkgConfig, so the result is null before any refresh has run, or
        // when the package's switch is closed.
        return validVersions.get(projectName);
    }

    /**
     * 初始化当前配置加载以及更新
     */
    public void init() {
        String curPkgConfig = OfflineStorage.getCurPkgConfig();
        // 重新加载时，需要清空已有缓存
        curPkgInfos.clear();
        // An empty stored string leaves the list empty and changes nothing else. A string that
        // parses to null or to an empty list only resets the page rules.
        if (!TextUtils.isEmpty(curPkgConfig)) {
            List<OffPkgInfo> localPkgList = JsonUtils.fromJsonToList(curPkgConfig, OffPkgInfo.class);
            if (null != localPkgList && !localPkgList.isEmpty()) {
                curPkgInfos.addAll(localPkgList);//更新到内存缓存
                // Called directly on the calling thread here, not posted to the UI thread as the
                // add and remove paths do.
                refreshCurPkgConfig();
            } else {
                OfflineParamUtils.resetPageRule();
            }

        }
    }

    /**
     * 刷新离线包配置到内存
     */
    public void refreshCurPkgConfig() {
        // Page rules and valid versions are reset and rebuilt from every open package, so a
        // removed or closed package keeps no valid version. Closed packages are marked disabled.
        OfflineParamUtils.resetPageRule();
        validVersions.clear();
        for (OffPkgInfo offPkgInfo : curPkgInfos) {
            String bisName = offPkgInfo.projectName;
            // For example, an open package "a" leaves the disabled set, adds its rule map and gets
            // validVersions["a"] set to its versionName. A closed one joins the disabled set and
            // gets no entry.
            if (offPkgInfo.isSwitchOpen()) {
                // 移除禁用的离线包
                OfflineManager.getInstance().removeDisable(bisName);
                // 页面黑白名单配置
                Map<String, OfflineRuleConfig> configMap = offPkgInfo.ruleInfoMap;
                if (configMap != null) {
                    OfflineParamUtils.addPageRules(configMap);
                }
                // 记录有效的离线包版本信息
                validVersions.put(bisName, offPkgInfo.versionName);
            } else {
                // 增加禁用的离线包
                OfflineManager.getInstance().addDisable(bisName);
                validVersions.remove(bisName);
                AdLogger.d(TAG, bisName + " version:" + offPkgInfo.versionName + "离线包开关关闭");
            }
        }
    }

    public void removeCurOffPkgInfo(OffPkgInfo offPkgInfo) {
        // Nothing happens unless an equal entry was present. Otherwise the list is saved, a
        // refresh is posted and the package directory is deleted, with the delete result only
        // logged.
        if (curPkgInfos.remove(offPkgInfo)) {
            // 移除后同步最新的离线包列表到本地
            OfflineStorage.setCurPkgConfig(JsonUtils.toJson(curPkgInfos));
            // 刷新内存缓存中的数据
            AdUtility.runOnUiThread(new RefreshPkgConfigTask());

            // 移除本地离线包资源文件
            File pkgFile = new File(OfflineStorage.getBisDir(offPkgInfo.projectName));
            boolean deleteResult = FileUtils.deleteFile(pkgFile);
            AdLogger.i(TAG, offPkgInfo.projectName + "离线包资源删除结束，是否成功" + deleteResult);
        }
    }

    /**
     * 替换成新版离线包配置后刷新配置
     */
    public void replaceNewConfig(OffPkgInfo offPkgInfo) {
        // 前置操作 - 为空不做任何处理
        if (null == offPkgInfo) {
            return;
        }
        // A package without a projectName is ignored completely: it is neither adopted nor removed
        // from the pending list.
        if (!TextUtils.isEmpty(offPkgInfo.projectName)) {
            // The package becomes current first and only then leaves the pending list, so at no
            // point is it missing from both.
            this.addCurOffPkgInfo(offPkgInfo);
            NewOffPkgManager.getInstance().newOffHasValidate(offPkgInfo);
        }
    }

    /**
     * 添加当前正在使用的离线包配置信息
     */
    public void addCurOffPkgInfo(OffPkgInfo offPkgInfo) {
        if (null == offPkgInfo) {
            return;
        }
        // Same sequence as the list version: upsert, save the whole list, then post a refresh.
        upsertCurPkgInfo(offPkgInfo);
        OfflineStorage.setCurPkgConfig(JsonUtils.toJson(curPkgInfos));
        AdUtility.runOnUiThread(new RefreshPkgConfigTask());
    }

    /**
     * 线上配置变更后同步替换成最新的
     */
    public void refreshCurPkgConfig(List<OfflineUpdateInfo> updateInfoList) {
        // Each update info is converted with OffPkgInfo.trans, and the batch is upserted in one
        // pass, so an existing equal entry is replaced.
        if (null == updateInfoList || updateInfoList.isEmpty()) {
            return;
        }
        // 更新为最新配置
        List<OffPkgInfo> offPkgInfos = new ArrayList<>();
        for (OfflineUpdateInfo updateInfo : updateInfoList) {
            offPkgInfos.add(OffPkgInfo.trans(updateInfo));
        }
        addCurOffPkgInfo(offPkgInfos);
    }
}
