/*
 * Serves as the entry point of the offline-package feature. init stores the application and
 * params, routes logging and monitoring to OfflineReporter, initialises OfflineManager and then
 * loads the local configuration. requestConfig posts the ids of the current packages, plus every
 * configured client type that has no current package, to the offline API on an IO thread. The
 * response first refreshes the current config and then goes to OfflineConfigManager.checkUpdate.
 * Static flags isRequesting and lastRequestTime throttle requests. requestConfig, getKey and
 * getOfflineHost read params, so init has to run before them.
 */
package app.offline;

import android.app.Application;
import android.text.TextUtils;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.offline.info.NewOffPkgInfo;
import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineConfigResp;
import com.obdatix.offline.info.ReportLog;

import app.config.network.ApiServiceFactory;
import app.offline.api.OfflineApi;
import app.offline.init.OfflineResourceInitializer;
import app.offline.log.AdLogger;
import app.offline.log.OfflineLogSink;
import app.offline.log.OfflineReporter;
import app.offline.manager.CurOffPkgManager;
import app.offline.manager.NewOffPkgManager;
import app.offline.monitor.callback.MonitorCallback;
import app.offline.util.FileUtils;
import app.offline.util.JsonUtils;
import app.offline.util.OfflineStorage;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 离线包管理类
 */
public class OfflinePkgManager {


    public final static String TAG = "OfflinePkgManager";
    /**
     * 离线包配置请求的最小间隔时间
     */
    private final static long REQUEST_INTERVAL = 1 * 60 * 1000;
    /**
     * 标志是否处于正常获取远程配置过程中
     */
    public static boolean isRequesting = false;
    /**
     * 记录上次请求离线包配置的成功时间
     */
    public static long lastRequestTime = 0;

    public static Application application;
    public static OfflineParams params;
    public static void init(Application application, OfflineParams params) {
        OfflinePkgManager.application = application;
        OfflinePkgManager.params = params;
        OfflinePkgManager.params.logger(OfflineReporter.INSTANCE);
        // The monitor forwards summaries to OfflineReporter.d as a single debug line and sends
        // reports to OfflineReporter.reportLog.
        OfflinePkgManager.params.monitor(new MonitorCallback() {
            @Override
            public void monitorSummary(String name, float count, HashMap<String, Object> attributes, String extra) {
                OfflineReporter.d("monitorSummary", name + ":" + count + "  params:" + attributes + "  extra:" + extra);
            }

            @Override
            public void report(String name, ReportLog reportLog) {
                OfflineReporter.reportLog(reportLog);
            }
        });
        // MD5 checks are ignored only when the environment is exactly "TEST". getKey, by contrast,
        // maps every unrecognised environment to "test".
        OfflinePkgManager.params.setIgnoreCheckMd5("TEST".equals(OfflinePkgManager.params.getSwitchParams().getEnv()));
        // OfflineManager is initialised before the local config is read and before
        // OfflineResourceInitializer runs.
        OfflineManager.getInstance().init(application, OfflinePkgManager.params);
        initOfflineConfig();
        OfflineResourceInitializer.INSTANCE.init(application, 1);
    }

    public static boolean setRequesting(boolean value) {
        isRequesting = value;
        return isRequesting;
    }

    public static void initOfflineConfig() {
        OfflineConfigManager.initLocalConfig();
    }

    /**
     * 请求离线包配置信息
     */
    public static void requestConfig(boolean force) {
        // force bypasses the in-flight check, the internal-process check and the one-minute
        // interval. Without force, a last success at time t blocks calls until t plus 60 s. While
        // lastRequestTime is 0, meaning no success yet, the interval is not checked.
        if (!force && (isRequesting || PkgProcessHelper.isInternalPkgProcess())) {
            //正在获取接口数据
            return;
        }
        //大于1分钟才去请求一次
        if (!force && lastRequestTime > 0 &&
                System.currentTimeMillis() - lastRequestTime < REQUEST_INTERVAL) {
            return;
        }
        // Set before the asynchronous call. Both subscriber callbacks clear it, so a later call
        // can proceed.
        setRequesting(true);

        /* 构造请求参数 **/
        HashMap<String, Object> request = new HashMap<>();

        String accountId = OfflinePkgManager.params.getSwitchParams().getAccountId();
        if (!TextUtils.isEmpty(accountId)) {
            //后端加入实验需要此字段
            request.put("userId", accountId);
        }

        request.put("configType", 1);//固定1
        List<OffPkgInfo> curConfig = getCurConfig();

        List<Map<String, Object>> data = new ArrayList<>();
        // The configured client types are copied, so the removals below do not change the list
        // held by params.
        List<Integer> clientType = new ArrayList<>(OfflinePkgManager.params.getSwitchParams().getClientTypes());
        if (null != curConfig && !curConfig.isEmpty()) {
            for (OffPkgInfo info : curConfig) {
                Map<String, Object> item = new HashMap<>();
                item.put("clientType", info.clientType);
                item.put("id", info.id);
                data.add(item);

                //去除已经包含的离线包
                if (!clientType.isEmpty()) {
                    // The cast selects remove(Object), which removes the value; remove(int) would
                    // remove by index. Example: client types [1, 3] and a current package of type
                    // 3 give data entries {clientType 3, id} and {clientType 1}.
                    clientType.remove((Integer) info.clientType);
                }
            }
        }

        if (!clientType.isEmpty()) {
            for (Integer type : clientType) {
                Map<String, Object> item = new HashMap<>();
                item.put("clientType", type);
                data.add(item);
            }
        }
        // The package list travels as one JSON string under clientInfo, not as a nested object.
        String clientInfo = JsonUtils.toJson(data);
        request.put("clientInfo", clientInfo);

        ApiServiceFactory.create(OfflineApi.class)
                .getOffline(request)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Response<BaseResponse<OfflineConfigResp>>>() {
                    @Override
                    public void accept(Response<BaseResponse<OfflineConfigResp>> response) throws Exception {
                        BaseResponse<OfflineConfigResp> body = response.body();
                        if (null != body) {
                            OfflineConfigResp data = body.getData();
                            if (null != data) {
                                // The current config is refreshed before upgrade entries are
                                // checked, because checkUpdate reads current records through
                                // getCurOffPkgInfo.
                                CurOffPkgManager.getInstance().refreshCurPkgConfig(data.offlineConfigs);
                                OfflineConfigManager.checkUpdate(data.upgradeConfigs);
                            } else {
                                AdLogger.e(TAG, "获取离线包配置异常");
                            }
                        }

                        // The timestamp is recorded even when the body or data is null, which
                        // starts the one-minute wait.
                        setLastRequestTime(System.currentTimeMillis());
                        setRequesting(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AdLogger.e(TAG, throwable.getMessage());
                        // No timestamp is set on failure, so the next non-forced call can retry at
                        // once.
                        setRequesting(false);
                    }
                });
    }

    public static void setLogger(OfflineLogSink logger) {
        OfflineReporter.setDebugLogger(logger);
    }

    public static void requestConfig() {
        requestConfig(false);
    }

    public static long setLastRequestTime(long value) {
        lastRequestTime = value;
        return value;
    }

    /**
     * 删除当前生效的离线包
     */

    public static void cleanCurOffPkg() {
        // Clears the current packages through OfflineConfigManager, which may also queue a cleanup
        // task, and then the pending list.
        OfflineConfigManager.clean();
        NewOffPkgManager.getInstance().clean();
    }

    /**
     * 删除当前项目上一次生效的版本文件夹
     */
    public static void cleanH5Res(String project) {
        String path = OfflineStorage.getBisDir(project);
        // Deletes the folder <bis dir>/cur/qtsjs for the given project.
        String curFilePath = path + File.separator + "cur" + File.separator + "qtsjs";
        FileUtils.deleteDir(new File(curFilePath));
    }

    /**
     * 获取当前离线包生效值
     */
    public static List<OffPkgInfo> getCurConfig() {
        return CurOffPkgManager.getInstance().getCurConfig();
    }

    /**
     * 获取当前离线包生效值
     */
    public static String getCurConfigStr() {
        return OfflineStorage.getCurPkgConfig();
    }

    /**
     * 获取当前本地存储在待更新项
     */
    public static List<NewOffPkgInfo> getRemoteConfig() {
        return NewOffPkgManager.getRemoteConfig();
    }

    public static String getKey() {
        String env = params.getSwitchParams().getEnv();
        String key;

        // PRODUCE, PRE and DEV map to product, pre and dev; any other value maps to test.
        // WebConfigManager uses the result as the ACM request key.
        switch (env) {
            case "PRODUCE":
                key = "product";
                break;
            case "PRE":
                key = "pre";
                break;
            case "DEV":
                key = "dev";
                break;
            default:
                key = "test";
        }
        return key;
    }

    /**
     * 获取config对应bis离线包目录下安装成功的版本号
     */
    public static String getValidOffVersion(String offlineName) {
        return CurOffPkgManager.getInstance().getValidOffVersion(offlineName);
    }

    public static String getOfflineHost() {
        return params.getSwitchParams().getOfflineHost();
    }

    /**
     * Set only by onBecameBackground and onBecameForeground.
     */
    public static boolean appBackground;

    public static boolean isAppBackground() {
        return appBackground;
    }

    public static void onBecameBackground() {
        appBackground = true;
    }

    public static void onBecameForeground() {
        appBackground = false;
    }
}
