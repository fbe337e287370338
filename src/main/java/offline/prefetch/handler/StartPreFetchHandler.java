/*
 * Handles the page's "startPreFetch" bridge call, which says a prefetch has begun. After checking
 * the params, it marks the key derived from them as started in PreFetchCache. setPreFetchResult
 * clears that flag when the result arrives. The handler replies with code 0 and queues a
 * PreFetchStart log that carries the elapsed duration for the prefetch id.
 */
package offline.prefetch.handler;

import android.text.TextUtils;

import com.obdatix.offline.info.ReportLog;
import com.obdatix.offline.preFetch.entity.FetchParams;

import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;
import app.config.bridge.handler.BaseJsHandler;
import app.offline.log.LogReporter;
import app.offline.util.JsonUtils;
import app.offline.prefetch.PreFetchCache;
import app.offline.prefetch.PreFetchUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 通知开始预请求
 * offline.prefetch.handler.StartPreFetchHandler
 *
 */
@JsBridgeRegister(name = "startPreFetch")
public class StartPreFetchHandler extends BaseJsHandler {
    @Override
	public void onCall(String param, CallBackFunction callBackFunction) {
        String traceId = getTraceId();
        try {
            FetchParams fetchParams = JsonUtils.fromJson(param, FetchParams.class);
            ReportLog reportLog = new ReportLog("PreFetchStart");
            Map<String, Object> result = new HashMap<>();
            // Both preFetchKey and preFetchUniId must be non-empty. A null parse result or an
            // empty field replies code 1 with a parameter error and returns before anything is
            // cached.
            if (fetchParams == null || TextUtils.isEmpty(fetchParams.preFetchKey) ||
                    TextUtils.isEmpty(fetchParams.preFetchUniId)) {
                result.put("code", 1);
                result.put("msg", "参数错误");
                callBackFunction.onCallBack(JsonUtils.toJson(result));
                reportLog.appendMsg("预请求开始参数错误params:" + fetchParams + "preFetchKey:" +
                        (fetchParams == null ? null :
                                fetchParams.preFetchKey) +
                        "preFetchUniId:" + (fetchParams == null ? null :
                        fetchParams.preFetchUniId));
                if (traceId != null) {
                    reportLog.traceId(traceId);
                }
                LogReporter.addLog(reportLog);
                return;
            }
            // The key comes from the same PreFetchUtils call the result handler uses, so this true
            // flag and the later reset refer to the same entry.
            PreFetchCache.addRequestStart(PreFetchUtils.getPreFetchLocalDataKey(fetchParams),
                    true);
            result.put("code", 0);
            // The success reply carries only code 0, with no msg.
            callBackFunction.onCallBack(JsonUtils.toJson(result));
            reportLog.appendUrl(fetchParams.preFetchKey)
                    .appendDuration(PreFetchUtils.getDuration(fetchParams.preFetchUniId))
                    .appendMsg("开始预请求" + fetchParams.preFetchUniId);
            if (traceId != null) {
                reportLog.traceId(traceId);
            }
            LogReporter.addLog(reportLog);
        } catch (Exception e) {
            Map<String, Object> result = new HashMap<>();
            result.put("code", 1);
            result.put("msg", "开始预请求代码异常" + e.getMessage());
            callBackFunction.onCallBack(JsonUtils.toJson(result));
            ReportLog reportLog = new ReportLog("RequestLocalNetworkDataLog");
            reportLog.appendMsg("开始预请求代码异常" + e.getMessage());
            if (traceId != null) {
                reportLog.traceId(traceId);
            }
            LogReporter.addLog(reportLog);
        }
    }
}
