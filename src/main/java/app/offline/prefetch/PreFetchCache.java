package app.offline.prefetch;

import com.obdatix.offline.preFetch.entity.FetchParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prefetched results kept for the pages that asked for them.
 */
public class PreFetchCache {
    private static final Map<String, FetchParams> PRE_RESULTS = new ConcurrentHashMap<>();

    /** Drops what was kept for the page's prefetch. */
    public static void clear(FetchParams params) {
        PRE_RESULTS.values().removeIf(result -> result.preFetchUniId != null && result.preFetchUniId.equals(params.preFetchUniId));
    }
}
