/*
 * Builds the shared cache key and remembers when each uniId was first timed, so later calls can
 * report elapsed time. getPreFetchResult is the reader side. It hands out a stored result, or
 * parks the page's callback in PreFetchCache while the request has started, or answers at once
 * that there is no result.
 */
package app.offline.prefetch;

import com.obdatix.offline.info.ReportLog;
import com.obdatix.offline.preFetch.entity.FetchParams;
import com.obdatix.offline.preFetch.entity.PreFetchResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.lib.jsbridge.callback.CallBackFunction;
import app.offline.core.trace.WebViewTraceInfo;
import app.offline.log.LogReporter;
import app.offline.util.JsonUtils;

/**
 * Keys and timing of the prefetches, and the reader side: a page asking for a prefetch result
 * gets the one already set, or waits for it while the prefetch runs.
 */
public class PreFetchUtils {
    private static final Map<String, Long> START_TIMES = new ConcurrentHashMap<>();

    public static String getPreFetchLocalDataKey(FetchParams params) {
        return getPreFetchLocalDataKey(params.preFetchUniId, params.preFetchKey);
    }

    static String getPreFetchLocalDataKey(String preFetchUniId, String preFetchKey) {
        // A null part appears as the text null in the key.
        return preFetchUniId + "#" + preFetchKey;
    }

    /** Milliseconds since the prefetch was first seen (0 the first time). */
    public static long getDuration(String preFetchUniId) {
        long now = System.currentTimeMillis();
        // putIfAbsent keeps the first time. The first call records now and returns 0, and later
        // calls measure from that time. For example, a first call at 1000 and a second at 1250
        // give 250.
        Long start = START_TIMES.putIfAbsent(preFetchUniId, now);
        return start == null ? 0 : now - start;
    }

    static void clearStart(String preFetchUniId) {
        START_TIMES.remove(preFetchUniId);
    }

    public static void reportPreFetchFinishLog(FetchParams params, WebViewTraceInfo traceInfo) {
        ReportLog log = new ReportLog("PreFetchFinish").appendUrl(params.preFetchKey)
                .appendMsg("预请求结果已交给页面preFetchUniId:" + params.preFetchUniId);
        // Without a trace start time, the record is sent without a duration.
        if (traceInfo != null && traceInfo.startTime > 0) {
            log.appendDuration(System.currentTimeMillis() - traceInfo.startTime);
        }
        LogReporter.addLog(log);
    }

    /**
     * Answers the page's request for the prefetch result: {"code":0,"data":result} at once when it
     * was set, later when the prefetch is still running, else {"code":1,"msg":…}.
     */
    public static void getPreFetchResult(FetchParams params, WebViewTraceInfo traceInfo, CallBackFunction callBack) {
        String key = getPreFetchLocalDataKey(params);
        Map<String, Object> reply = new HashMap<>();
        FetchParams result = PreFetchCache.removePreResult(key);
        if (result != null) {
            reply.put("code", 0);
            reply.put("data", result);
            callBack.onCallBack(JsonUtils.toJson(reply));
            // The finish record uses the stored result's own params for its url and uniId.
            reportPreFetchFinishLog(result, traceInfo);
        } else if (PreFetchCache.getRequestStart(key)) {
            // The trace is kept with the callback. Any earlier waiter under the same key is
            // replaced, since the map holds one callback per key.
            PreFetchResultCallback waiting = new PreFetchResultCallback();
            waiting.webViewTraceInfo = traceInfo;
            waiting.callBackFunction = callBack;
            PreFetchCache.addResponseCallBack(key, waiting);
        } else {
            reply.put("code", 1);
            reply.put("msg", "没有预请求结果");
            callBack.onCallBack(JsonUtils.toJson(reply));
        }
    }
}
