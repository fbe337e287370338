/*
 * Tests the prefetch cache handoff: a result stored under the key built from the params is handed
 * once to the first reader as JSON with code 0 and then removed. A later reader gets code 1, and a
 * reader arriving while a prefetch is marked started is kept as the response callback with its
 * trace info until the result comes.
 */
package app.offline.prefetch;

import com.obdatix.offline.preFetch.entity.FetchParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.offline.core.trace.WebViewTraceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PreFetchUtilsTest {
    private final List<String> replies = new ArrayList<>();

    private static FetchParams params(String uniId, String key) {
        FetchParams params = new FetchParams();
        params.preFetchUniId = uniId;
        params.preFetchKey = key;
        return params;
    }

    @Test
    public void aReaderGetsTheResultSetBeforeOrWaitsWhileThePrefetchRuns() {
        FetchParams set = params("u1", "/job/list");
        // Stored under the derived key, so new params with the same id and key find it.
        PreFetchCache.addPreResult(PreFetchUtils.getPreFetchLocalDataKey(set), set);
        PreFetchUtils.getPreFetchResult(params("u1", "/job/list"), new WebViewTraceInfo(), replies::add);
        // The reply wraps the stored params, serialised, as data with code 0.
        assertEquals(List.of("{\"code\":0,\"data\":{\"preFetchKey\":\"/job/list\",\"preFetchUniId\":\"u1\"}}"), replies);

        // Taken once: a second read finds neither a result nor a running prefetch.
        PreFetchUtils.getPreFetchResult(set, null, replies::add);
        assertEquals("{\"msg\":\"没有预请求结果\",\"code\":1}", replies.get(1));

        FetchParams running = params("u2", "/job/detail");
        String key = PreFetchUtils.getPreFetchLocalDataKey(running);
        // Marked as started with no result yet, so a reader has to wait.
        PreFetchCache.addRequestStart(key, true);
        WebViewTraceInfo trace = new WebViewTraceInfo();
        PreFetchUtils.getPreFetchResult(running, trace, replies::add);
        // Still two replies: the reader got none and was parked as the callback, with the trace
        // passed in.
        assertEquals(2, replies.size());
        assertSame(trace, PreFetchCache.getResponseCallBack(key).webViewTraceInfo);

        // The page going away drops what its prefetch left.
        PreFetchCache.clear(params("u2", null));
        assertNull(PreFetchCache.getResponseCallBack(key));
        assertEquals(false, PreFetchCache.getRequestStart(key));
    }
}
