/*
 * Drives the data-related bridge handlers through a web page hosted by Robolectric, the same way
 * page script does. Each call posts a callNative message and reads back the reply that matches its
 * callback id. storage wraps the Storage handler's inner method/params envelope around call. State
 * is kept per test instance: JUnit builds a fresh instance for each test method, so every test
 * opens its own page. Process-wide stores outlive that page, which is what the storage and
 * prefetch tests rely on: the clipboard, disk storage, the prefetch cache and the tracker.
 */
package app.jsbridge.handler;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;

import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.offline.preFetch.entity.FetchParams;
import com.obdatix.offline.widget.EnhOfflineWebView;
import com.qtshe.qtracker.entity.EventEntity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.config.biz.jsbridge.storage.LoginDiskStore;
import app.offline.prefetch.PreFetchCache;
import app.offline.prefetch.PreFetchUtils;
import app.offline.util.JsonUtils;
import lib.tracker.TraceManager;
import testing.WebPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataHandlersTest {
    /**
     * Opened when the test instance is built. The tests below post to this page until one of them
     * tears it down and opens another.
     */
    private final ActivityController<BaseWebActivity> page = WebPages.open(BaseWebActivity.class, "https://h5.example/a?from=1");
    /**
     * The web view inside the page's fragment. Calls are posted to it, and replies and pushed
     * messages are read from it.
     */
    private final EnhOfflineWebView webView = WebPages.fragment(page.get()).webView;

    /** Calls name with params (JSON, ' for ") as the page's script would and returns the reply. */
    static JSONObject call(EnhOfflineWebView webView, String name, String params) throws JSONException {
        // Single quotes stand for double quotes, and params is spliced in raw, so it must already
        // be JSON text or a bare literal such as null. The callbackId is always 'cb'.
        WebPages.post(webView, "{'handlerName':'callNative','data':{'name':'" + name + "','params':" + params + "},'callbackId':'cb'}");
        // Every call shares the id 'cb', so the tests read each reply right after its own call,
        // before making the next one.
        return WebPages.reply(webView, "cb");
    }

    /**
     * The bridge name is always Storage. The real operation goes in method, and its own params sit
     * one level deeper inside the outer params.
     */
    private static JSONObject storage(EnhOfflineWebView webView, String method, String params) throws JSONException {
        return call(webView, "Storage", "{'method':'" + method + "','params':" + params + "}");
    }

    @Test
    public void copiesTheTextAndAnswersEmptyTextAsItsCodeSays() throws Exception {
        // Fetched up front so the copied text can be read back from the system clipboard once the
        // handler has run.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        JSONObject reply = call(webView, "copyToClipBoard", "{'content':'工号 1001'}");
        assertEquals(0, reply.getInt("code"));
        assertEquals("操作成功", reply.getString("msg"));
        assertEquals("工号 1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Empty content is still answered with code 0. Only the message tells it apart, and the
        // clipboard is not checked for this case.
        reply = call(webView, "copyToClipBoard", "{'content':''}");
        assertEquals(0, reply.getInt("code"));
        assertEquals("复制文本为空", reply.getString("msg"));
    }

    @Test
    public void storesInTheSessionOrOnDiskAndDiskValuesOutliveTheSession() throws Exception {
        // persistence true with a spaceName stores on disk under that space. The tab entry below
        // has neither, and its numeric value 2 is later read back as the string "2".
        assertEquals(0, storage(webView, "setNativeStorage", "{'key':'token','value':'t-1','persistence':true,'spaceName':'user'}").getInt("code"));
        assertEquals(0, storage(webView, "setNativeStorage", "{'key':'tab','value':2}").getInt("code"));
        // An empty key is refused with code -1 and its own message instead of being stored.
        JSONObject empty = storage(webView, "setNativeStorage", "{'key':'','value':'x'}");
        assertEquals(-1, empty.getInt("code"));
        assertEquals("存储key为空", empty.getString("msg"));
        // Written straight into disk storage with no spaceName, so the bridge has to find values
        // other code put there too.
        LoginDiskStore.setDisk("launch", "splash");

        // Destroys the first page and opens a second one. The reads below show that the disk
        // values, and also the non-persistent tab value, can still be read from a different page.
        page.pause().stop().destroy();
        EnhOfflineWebView again = WebPages.fragment(WebPages.open(BaseWebActivity.class, "https://h5.example/a").get()).webView;
        assertEquals("t-1", storage(again, "getNativeStorage", "{'key':'token','persistence':true,'spaceName':'user'}").getString("data"));
        assertEquals("2", storage(again, "getNativeStorage", "{'key':'tab'}").getString("data"));
        assertEquals("splash", storage(again, "getNativeStorage", "{'key':'launch','persistence':true}").getString("data"));
        // A disk key is not seen by a lookup without persistence, so the reply for token carries
        // no data field at all.
        assertFalse(storage(again, "getNativeStorage", "{'key':'token'}").has("data"));

        // clear drops the session value tab. The disk entry is removed separately, with the same
        // persistence and spaceName it was stored under.
        assertEquals(0, storage(again, "clear", "{}").getInt("code"));
        assertFalse(storage(again, "getNativeStorage", "{'key':'tab'}").has("data"));
        assertEquals(0, storage(again, "removeNativeStorage", "{'key':'token','persistence':true,'spaceName':'user'}").getInt("code"));
        assertFalse(storage(again, "getNativeStorage", "{'key':'token','persistence':true,'spaceName':'user'}").has("data"));
        // A Storage call whose envelope has no inner params is answered with -1.
        assertEquals(-1, call(again, "Storage", "{'method':'getNativeStorage'}").getInt("code"));

        // An unknown method gets its own callback id. The last message from the page is not a
        // reply to that id, so the handler never answered the call.
        WebPages.post(again, "{'handlerName':'callNative','data':{'name':'Storage','params':{'method':'nope','params':{}}},'callbackId':'cb_unknown'}");
        assertFalse("cb_unknown".equals(WebPages.lastMessage(again).optString("responseId")));
    }

    @Test
    public void aBroadcastOfAnotherPageReachesTheSubscribedPagesOnly() throws Exception {
        assertEquals(0, call(webView, "broadcast", "{'method':'subscribe','params':{'name':'loginChanged'}}").getInt("code"));
        // subscribe needs a name and answers -1 without one. publish sent through broadcast
        // answers 3001 instead of delivering anything.
        assertEquals(-1, call(webView, "broadcast", "{'method':'subscribe','params':{}}").getInt("code"));
        assertEquals(3001, call(webView, "broadcast", "{'method':'publish','params':{'name':'x'}}").getInt("code"));
        // A second page acts as the sender, so the event crosses from one page to another.
        EnhOfflineWebView other = WebPages.fragment(WebPages.open(BaseWebActivity.class, "https://h5.example/b").get()).webView;

        // notificationCenter fires the event. The subscribed first page receives it as a message
        // whose handlerName is the event name and whose data is the event params serialized as a
        // string, which is why data is parsed a second time below.
        assertEquals(0, call(other, "notificationCenter", "{'eventName':'loginChanged','eventParams':{'uid':7}}").getInt("code"));
        JSONObject delivered = WebPages.lastMessage(webView);
        assertEquals("loginChanged", delivered.getString("handlerName"));
        assertEquals(7, new JSONObject(delivered.getString("data")).getInt("uid"));
        // The sender still gets its own callback reply, separate from the delivery.
        assertEquals("cb", WebPages.lastMessage(other).getString("responseId"));

        // After unsubscribing, the second event is not delivered. The first page's last message is
        // still the 'cb' reply to its unsubscribe call.
        assertEquals(0, call(webView, "broadcast", "{'method':'unsubscribe','params':{'name':'loginChanged'}}").getInt("code"));
        call(other, "notificationCenter", "{'eventName':'loginChanged','eventParams':{'uid':8}}");
        assertEquals("cb", WebPages.lastMessage(webView).getString("responseId"));
    }

    @Test
    public void aPrefetchResultGoesToTheWaitingReaderOrIsKeptForOne() throws Exception {
        // Without preFetchUniId the start is rejected with the parameter-error message.
        assertEquals("参数错误", call(webView, "startPreFetch", "{'preFetchKey':'/job/list'}").getString("msg"));
        // more differs from job only by its key, /job/more instead of /job/list, which gives a
        // second, independent prefetch.
        String job = "{'preFetchKey':'/job/list','preFetchUniId':'p1'}", more = job.replace("list", "more");
        assertEquals(0, call(webView, "startPreFetch", job).getInt("code"));
        FetchParams list = JsonUtils.fromJson(job, FetchParams.class);
        List<String> reader = new ArrayList<>();
        // A reader that asks before any result exists is parked. Nothing has reached the list yet.
        PreFetchUtils.getPreFetchResult(list, null, reader::add);
        assertTrue(reader.isEmpty());

        // Setting the result while a reader waits hands it over directly, as the message says. The
        // reader's payload carries the same preFetchUniId under data.
        assertEquals("直接回调预请求结果", call(webView, "setPreFetchResult", job).getString("msg"));
        assertEquals("p1", new JSONObject(reader.get(0)).getJSONObject("data").getString("preFetchUniId"));
        // The handover also clears the request-started flag for the list key.
        assertFalse(PreFetchCache.getRequestStart(PreFetchUtils.getPreFetchLocalDataKey(list)));

        // No reader is waiting for more, so its result is stored instead. The later
        // getPreFetchResult call delivers it at once, at index 1.
        assertEquals("设置预请求结果成功", call(webView, "setPreFetchResult", more).getString("msg"));
        PreFetchUtils.getPreFetchResult(JsonUtils.fromJson(more, FetchParams.class), null, reader::add);
        assertEquals("/job/more", new JSONObject(reader.get(1)).getJSONObject("data").getString("preFetchKey"));
    }

    @Test
    public void setStartEventSetsTheTrackingStartEventAndPosition() throws Exception {
        // The three position parts are concatenated in order, '1001' + '2' + '3' giving '100123'.
        // contentId 55 ends up in a static field of EventEntity.
        JSONObject reply = call(webView, "setStartEvent", "{'positionIdFir':'1001','positionIdSec':'2','positionIdThi':'3','contentId':55}");
        assertEquals("操作成功", reply.getString("msg"));
        assertEquals("100123", TraceManager.getInstance().getBuilder().getStartPosition());
        assertEquals(55, EventEntity.OVERALL_CONTENTID);
        // params that is a bare JSON string rather than an object fails with the failure message.
        assertEquals("操作失败", call(webView, "setStartEvent", "''").getString("msg"));
    }

    @Test
    public void canOpenPhotoTellsWhetherTheMediaPermissionIsGranted() throws Exception {
        // Without the media-images permission, data is false. Granting it through the application
        // shadow flips the answer on the same page, with no restart.
        assertFalse(call(webView, "canOpenPhoto", "null").getBoolean("data"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertTrue(call(webView, "canOpenPhoto", "null").getBoolean("data"));
    }
}
