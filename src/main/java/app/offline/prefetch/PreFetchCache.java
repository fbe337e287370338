/*
 * Three static concurrent maps share one key format, uniId#key, built by PreFetchUtils. They
 * record whether a prefetch started, a result that arrived before the page asked, and a page
 * callback waiting for its result. A result is handed out once, and clear drops every entry of one
 * page's uniId together with its start time.
 */
package app.offline.prefetch;

import com.obdatix.offline.preFetch.entity.FetchParams;
import com.obdatix.offline.preFetch.entity.PreFetchResultCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The prefetches of the pages, by local data key: which were started, the results set before a
 * reader asked, and the readers waiting for a result.
 */
public class PreFetchCache {
    private static final Map<String, Boolean> REQUEST_STARTS = new ConcurrentHashMap<>();
    private static final Map<String, FetchParams> PRE_RESULTS = new ConcurrentHashMap<>();
    private static final Map<String, PreFetchResultCallback> RESPONSE_CALLBACKS = new ConcurrentHashMap<>();

    public static void addRequestStart(String key, boolean started) {
        REQUEST_STARTS.put(key, started);
    }

    public static boolean getRequestStart(String key) {
        // A key that was never added reads as not started.
        return Boolean.TRUE.equals(REQUEST_STARTS.get(key));
    }

    public static void addPreResult(String key, FetchParams result) {
        PRE_RESULTS.put(key, result);
    }

    /** Takes the result set for the key, if any. */
    public static FetchParams removePreResult(String key) {
        // The entry is removed, so a second request for the same key finds nothing.
        return PRE_RESULTS.remove(key);
    }

    public static void addResponseCallBack(String key, PreFetchResultCallback callback) {
        RESPONSE_CALLBACKS.put(key, callback);
    }

    public static PreFetchResultCallback getResponseCallBack(String key) {
        return RESPONSE_CALLBACKS.get(key);
    }

    public static void removeResponseCallBack(String key) {
        RESPONSE_CALLBACKS.remove(key);
    }

    /** Drops all that was kept for the page's prefetch (its preFetchUniId). */
    public static void clear(FetchParams params) {
        // An empty preFetchKey gives the prefix uniId#, which matches every key of this page. For
        // example, uniId p1 gives p1#, which matches p1#list but not p10#list.
        String prefix = PreFetchUtils.getPreFetchLocalDataKey(params.preFetchUniId, "");
        REQUEST_STARTS.keySet().removeIf(key -> key.startsWith(prefix));
        PRE_RESULTS.keySet().removeIf(key -> key.startsWith(prefix));
        RESPONSE_CALLBACKS.keySet().removeIf(key -> key.startsWith(prefix));
        PreFetchUtils.clearStart(params.preFetchUniId);
    }
}
