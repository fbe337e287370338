/*
 * Drives the JS bridge inside a BaseWebActivity opened through WebPages. Messages are posted as
 * the page would send them, and replies are read back by callbackId. The tests cover handler
 * lookup by data.name, error replies for an unknown name or bad params, and the lifeCycleChanged
 * message on resume. They also check that a native-to-page call gets its answer routed back by
 * responseId.
 */
package com.obdatix.jsbridge;

import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.offline.widget.EnhOfflineWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.WebPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeManagerTest {
    private final ActivityController<BaseWebActivity> page = WebPages.open(BaseWebActivity.class, "https://h5.example/page");
    private final EnhOfflineWebView webView = WebPages.fragment(page.get()).webView;

    @Test
    public void aCallReachesItsHandlerByNameAndAHostHandlerSeesThePageShow() throws Exception {
        WebPages.post(webView, "{'handlerName':'callNative','data':{'name':'refresh','params':{'refresh':true}},'callbackId':'cb_7'}");
        JSONObject reply = WebPages.reply(webView, "cb_7");
        assertEquals(0, reply.getInt("code"));
        assertEquals("操作成功", reply.getString("msg"));
        // A successful refresh call answers at once but does not reload yet.
        assertEquals(0, shadowOf(webView).getReloadInvocations());

        // The refresh takes effect on the next page show: pause and resume reload exactly once and
        // post onPageShow to the page.
        page.pause().resume();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        JSONObject shown = WebPages.lastMessage(webView);
        assertEquals("lifeCycleChanged", shown.getString("handlerName"));
        // data arrives as a JSON string, so it is parsed again before reading lifeCycle.
        assertEquals("onPageShow", new JSONObject(shown.getString("data")).getString("lifeCycle"));
    }

    @Test
    public void onlyRegisteredNamesAreCalledAndAnUnknownOneGetsAnErrorReply() throws Exception {
        // No handlerName is given, because routing goes by data.name. An unregistered name gets
        // code -1 and a message that names it.
        WebPages.post(webView, "{'data':{'name':'noSuchCall'},'callbackId':'cb_2'}");
        JSONObject reply = WebPages.reply(webView, "cb_2");
        assertEquals(-1, reply.getInt("code"));
        assertTrue(reply.getString("msg").contains("noSuchCall"));
        assertFalse(JsBridgeManager.getJsBridgeMethods().contains("noSuchCall"));
        assertTrue(JsBridgeManager.getJsBridgeMethods().containsAll(Arrays.asList("notificationCenter", "refresh", "ChangeStatusBarStyle")));
        // params that are not a JSON object get the parameter-error message rather than reaching
        // the scheme handler.
        WebPages.post(webView, "{'data':{'name':'scheme','params':'not json'},'callbackId':'cb_3'}");
        assertEquals("参数异常", WebPages.reply(webView, "cb_3").getString("msg"));
    }

    @Test
    public void nativeCallsReachThePageAndItsAnswerComesBack() throws Exception {
        List<String> answers = new ArrayList<>();
        // callHandler posts a message with a generated callbackId; the page's answer, posted with
        // that id as responseId, is delivered to answers.
        webView.callHandler("nativeKeyBack", null, answers::add);
        JSONObject call = WebPages.lastMessage(webView);
        assertEquals("nativeKeyBack", call.getString("handlerName"));
        WebPages.post(webView, "{'responseId':'" + call.getString("callbackId") + "','responseData':'done'}");
        assertEquals(Arrays.asList("done"), answers);
    }
}
