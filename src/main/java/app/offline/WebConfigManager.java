/*
 * Loads web page monitoring settings from the ACM configuration centre under a fixed data id and
 * group, keyed by the environment value from OfflinePkgManager.getKey. requestConfig throttles
 * like OfflinePkgManager: one request in flight, and a minute after the last successful apply. It
 * parses the returned JSON into WebConfigResp and copies the fields into PageModeConstants and
 * this class's static fields. On error it applies the locally cached ACM value instead. All state
 * is static.
 */
package app.offline;

import androidx.annotation.NonNull;

import com.obdatix.offline.info.ReportLog;
import com.obdatix.offline.info.WebConfigResp;
import com.obdatix.qtsconfigurationcenter.ACMConfiguration;
import com.obdatix.qtsconfigurationcenter.entity.RequestEntity;

import app.config.callback.ConfigCallback;
import app.offline.log.AdLogger;
import app.offline.log.OfflineReporter;
import app.offline.monitor.page.PageModeConstants;
import app.offline.util.JsonUtils;

import java.util.ArrayList;

public class WebConfigManager {
    /**
     * 两次请求配置的最小间隔时间
     */
    private final static long REQUEST_INTERVAL = 60 * 1000;
    public static boolean isRequesting = false;
    public static long lastRequestTime = 0;
    public static final String configDataId = "mobile_web_config";
    public static final String configGroup = "com.obdatix.mobile";

    public static int fixRenderExceptionType;
    /**
     * Starts empty. init replaces it outright, and applyConfig replaces it only when the response
     * carries a non-null list.
     */
    public static ArrayList<String> blankErrors = new ArrayList<>();

    public static boolean setRequesting(boolean value) {
        isRequesting = value;
        return isRequesting;
    }

    public static long setLastRequestTime(long value) {
        lastRequestTime = value;
        return value;
    }

    public static void init(ArrayList<String> blankErrors){
        WebConfigManager.blankErrors = blankErrors;
    }

    public static void requestConfig() {

        // Unlike OfflinePkgManager.requestConfig, there is no force option here.
        if (isRequesting) {
            //正在获取接口数据
            return;
        }

        //大于1分钟才去请求一次
        if (lastRequestTime > 0 &&
                System.currentTimeMillis() - lastRequestTime < REQUEST_INTERVAL) {
            return;
        }

        setRequesting(true);
        fetchRemoteConfig(new ConfigCallback() {
            @Override
            public void onSuccess(@NonNull String data) {
                // Every callback clears the flag, so whichever of onSuccess, onError or onComplete
                // arrives first releases it.
                setRequesting(false);
                try {
                    final WebConfigResp configData = JsonUtils.fromJson(data, WebConfigResp.class);
                    handleConfig(configData);
                    // The timestamp is set only after parsing and applying succeed. A parse
                    // failure is reported as an H5Log entry with level 0 and leaves the time
                    // unchanged, so the next call retries.
                    setLastRequestTime(System.currentTimeMillis());
                } catch (Exception e) {
                    OfflineReporter.reportLog(
                            new ReportLog("H5Log").appendMsg("ACM配置异常" + e.getMessage()).appendLevel(0)
                    );
                }
            }

            @Override
            public void onError() {
                setRequesting(false);
                try {
                    // On a network error the cached value is applied without setting
                    // lastRequestTime. Failures while reading or applying it are swallowed.
                    WebConfigResp configData = getLocalCache();
                    if (configData == null){
                        return;
                    }
                    handleConfig(configData);
                } catch (Exception e) {

                }
            }

            @Override
            public void onComplete() {
                setRequesting(false);
            }
        });
    }

    public static void handleConfig(WebConfigResp data) {
        applyConfig(data);
    }

    public static void applyConfig(WebConfigResp data) {
        // blankMonitorSwitch and onlineMonitorDelay are always overwritten. offlineMonitorDelay
        // changes only for a positive value, so a delay of 0 keeps the previous setting.
        PageModeConstants.blankMonitorSwitch = data.getBlankMonitorSwitch();
        if (data.getBlankError() != null){
            blankErrors = data.getBlankError();
        }
        fixRenderExceptionType = data.fixRenderExceptionType;
        PageModeConstants.onlineMonitorDelay = data.getOnlineMonitorDelay();
        int delay = data.getOfflineMonitorDelay();
        if (delay > 0){
            PageModeConstants.offlineMonitorDelay = delay;
        }
    }

    public static void fetchRemoteConfig(ConfigCallback connectCallBack) {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setKey(OfflinePkgManager.getKey());
        requestEntity.setDataId(configDataId);
        requestEntity.setGroup(configGroup);
        ACMConfiguration.getInstance().updateConfigs(requestEntity, connectCallBack);
    }

    public static WebConfigResp getLocalCache(){
        try {
            // Returns null when reading or parsing throws, and onError then skips applying.
            final String localData = ACMConfiguration.getInstance().getValue(configDataId, configGroup);
            AdLogger.i("web_config","local acm config->"+localData);
            return  JsonUtils.fromJson(localData, WebConfigResp.class);
        } catch (Exception e) {

        }
        return null;
    }


}
