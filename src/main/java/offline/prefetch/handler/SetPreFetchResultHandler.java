/*
 * Handles the page's "setPreFetchResult" bridge call, which delivers a prefetch result as JSON. It
 * parses the result into FetchParams and derives a local key from it. If a callback is already
 * registered in PreFetchCache under that key, the result goes straight to that callback; otherwise
 * the result is stored under the key for later lookup. The bridge caller always gets a JSON reply
 * with a code (0 ok, 1 error) and a msg, and a ReportLog is queued, tagged with the trace id when
 * one exists.
 */
package offline.prefetch.handler;

import android.text.TextUtils;

import com.obdatix.offline.info.ReportLog;
import com.obdatix.offline.preFetch.entity.FetchParams;
import com.obdatix.offline.preFetch.entity.PreFetchResultCallback;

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
 * offline.prefetch.handler.SetPreFetchResultHandler
 *
 */
@JsBridgeRegister(name = "setPreFetchResult")
public class SetPreFetchResultHandler extends BaseJsHandler {
    @Override
	public void onCall(String param, CallBackFunction callBackFunction) {
        String traceId = getTraceId();
        try {
            FetchParams fetchParams = JsonUtils.fromJson(param, FetchParams.class);
            ReportLog reportLog = new ReportLog("RequestLocalNetworkDataDuration");
            Map<String, Object> result = new HashMap<>();
            // preFetchKey and preFetchUniId are both needed further down: the key as the log URL
            // and the id for the duration lookup. If either is empty, or the JSON did not parse,
            // the handler replies code 1 and logs the raw values.
            if (fetchParams == null || TextUtils.isEmpty(fetchParams.preFetchKey) ||
                    TextUtils.isEmpty(fetchParams.preFetchUniId)) {
                result.put("code", 1);
                result.put("msg", "参数错误");
                callBackFunction.onCallBack(JsonUtils.toJson(result));
                reportLog.appendMsg("返回预请求结果参数错误params:" + fetchParams + "preFetchKey:" +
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
            String preFetchLocalDataKey = PreFetchUtils.getPreFetchLocalDataKey(fetchParams);
            PreFetchResultCallback waitingCallback =
                    PreFetchCache.getResponseCallBack(preFetchLocalDataKey);
            // A callback that is already waiting is answered with code 0 and the whole params
            // object as data.
            if (waitingCallback != null) {
                result.put("code", 0);
                result.put("data", fetchParams);
                waitingCallback.callBackFunction.onCallBack(JsonUtils.toJson(result));
                // The callback is removed once it has been answered, so a later result under the
                // same key takes the else branch and is cached rather than sent to it again.
                PreFetchCache.removeResponseCallBack(preFetchLocalDataKey);
                PreFetchUtils.reportPreFetchFinishLog(fetchParams,
                        waitingCallback.webViewTraceInfo);
                // The same map is reused for the caller's reply: msg is added and data is dropped,
                // so the page gets back only code and msg.
                result.put("msg", "直接回调预请求结果");
                result.remove("data");
                callBackFunction.onCallBack(JsonUtils.toJson(result));
            } else {
                // With no callback waiting, the params are kept under the key until something
                // looks them up.
                PreFetchCache.addPreResult(preFetchLocalDataKey, fetchParams);
                result.put("code", 0);
                result.put("msg", "设置预请求结果成功");
                callBackFunction.onCallBack(JsonUtils.toJson(result));
            }
            reportLog.appendUrl(fetchParams.preFetchKey)
                    .appendDuration(PreFetchUtils.getDuration(fetchParams.preFetchUniId))
                    .appendMsg("h5返回预请求结果给原生成功preFetchUniId:" + fetchParams.preFetchUniId);
            if (traceId != null) {
                reportLog.traceId(traceId);
            }
            LogReporter.addLog(reportLog);
            // Clears the started flag that startPreFetch set to true for this key, and only when
            // it is still true.
            if (PreFetchCache.getRequestStart(preFetchLocalDataKey)) {
                PreFetchCache.addRequestStart(preFetchLocalDataKey, false);
            }
        } catch (Exception e) {
            Map<String, Object> result = new HashMap<>();
            result.put("code", 1);
            result.put("msg", "预请求返回结果代码异常" + e.getMessage());
            callBackFunction.onCallBack(JsonUtils.toJson(result));
            ReportLog reportLog = new ReportLog("RequestLocalNetworkDataLog");
            reportLog.appendMsg("预请求返回结果代码异常" + e.getMessage());
            if (traceId != null) {
                reportLog.traceId(traceId);
            }
            LogReporter.addLog(reportLog);
        }
    }
}
