/*
 * Checks the bridge handlers that change the hosting page and its activity: title bar and buttons,
 * leaving the page, loading dialog, back key, status bar, refresh, jumps and scheme handling.
 * send() posts a callNative message with a fresh id and returns it. answered() tells whether the
 * last evaluated script is the reply to that id. call() joins the two by idling until the reply
 * arrives. Handlers that never reply are checked with send() and a false answered(). page,
 * fragment and webView are swapped together by open(), so calls made after it go to the new page.
 */
package app.jsbridge.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.galrarel.customer.LoadingActivity;
import com.obdatix.biz.jsbridge.bean.ShareBean;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.ui.web.BaseWebViewFragment;
import com.obdatix.offline.widget.EnhOfflineWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.common.util.DensityUtils;
import app.config.common.util.StatusBarUtils;
import testing.TestBackend;
import testing.WebPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageHandlersTest {
    /**
     * Not final, so open() can replace the page. These three fields must always change together,
     * or calls would go to one page while checks look at another.
     */
    private ActivityController<BaseWebActivity> page = WebPages.open(BaseWebActivity.class, "https://h5.example/page");
    private BaseWebViewFragment fragment = WebPages.fragment(page.get());
    private EnhOfflineWebView webView = fragment.webView;
    /**
     * Ids run cb_1, cb_2 and on through the whole test, even across pages, so an id never repeats
     * within a test.
     */
    private int calls;

    private void open(String url) {
        page = WebPages.open(BaseWebActivity.class, url);
        fragment = WebPages.fragment(page.get());
        webView = fragment.webView;
    }

    /** Calls {@code name} as the page's script does; its callback id. */
    private String send(String name, String params) {
        String id = "cb_" + ++calls;
        WebPages.post(webView, "{'handlerName':'callNative','data':{'name':'" + name + "','params':" + params + "},'callbackId':'" + id + "'}");
        return id;
    }

    private boolean answered(String id) {
        // Only the last evaluated script is inspected, so a reply counts only until anything else
        // is evaluated. null means nothing has run yet.
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        return script != null && script.contains("\"responseId\":\"" + id + "\"");
    }

    private JSONObject call(String name, String params) throws JSONException {
        String id = send(name, params);
        // Runs queued work until this id's reply appears, because some handlers answer
        // asynchronously.
        TestBackend.idleUntil(() -> answered(id));
        return WebPages.reply(webView, id);
    }

    private static void assertReply(int code, String msg, JSONObject reply) throws JSONException {
        assertEquals(code, reply.getInt("code"));
        assertEquals(msg, reply.getString("msg"));
    }

    private Intent nextStarted() {
        // Pops the next started activity, so each intent is read once. It is null when nothing was
        // started.
        return shadowOf(page.get()).getNextStartedActivity();
    }

    @Test
    public void theTitleBarFollowsThePage() throws Exception {
        assertReply(0, "操作成功", call("displayAppHead", "{'show':false}"));
        assertEquals(View.GONE, fragment.titleBar.getVisibility());
        call("displayAppHead", "{'isShow':true}");
        assertEquals(View.VISIBLE, fragment.titleBar.getVisibility());
        // params that is not a JSON object is answered -1 with the parse-error message.
        assertReply(-1, "参数解析异常", call("displayAppHead", "'no json'"));

        assertReply(0, "操作成功", call("setNavTitle", "{'title':'我的订单'}"));
        assertEquals("我的订单", fragment.titleText.getText().toString());
        // An empty title is refused with -1, and the title set before stays on screen.
        assertReply(-1, "title为空", call("setNavTitle", "{'title':''}"));
        assertEquals("我的订单", fragment.titleText.getText().toString());

        assertReply(0, "操作成功", call("initShareInfo", "{'showBtn':true,'title':'x'}"));
        assertEquals(View.VISIBLE, fragment.shareButton.getVisibility());
        // Besides showing the button, the handler caches the parsed share info in the bridge
        // manager under shareBean.
        assertTrue(((ShareBean) fragment.jsBridgeManager.getCacheData("shareBean")).isShowBtn());

        // Showing the right text hides the share button shown just before, which goes GONE.
        assertReply(0, "操作成功", call("initRightJump", "{'text':'规则','url':'https://h5.example/rule','showBtn':true}"));
        assertEquals(View.VISIBLE, fragment.rightText.getVisibility());
        assertEquals(View.GONE, fragment.shareButton.getVisibility());
        assertEquals("规则", fragment.rightText.getText().toString());
        // Clicking the right text opens another BaseWebActivity, with the configured url in prdUrl
        // and the text as its title.
        fragment.rightText.performClick();
        Intent rule = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("https://h5.example/rule", rule.getStringExtra("prdUrl"));
        assertEquals("规则", rule.getStringExtra("title"));
        // A text that is an array fails parsing and is answered -1.
        assertReply(-1, "参数解析异常", call("initRightJump", "{'text':[]}"));
    }

    @Test
    public void backAndCloseLeaveThePageAndTheBrowserGetsItsUrl() throws Exception {
        // backWebView answers success and finishes the activity.
        assertReply(0, "操作成功", call("backWebView", "null"));
        assertTrue(page.get().isFinishing());

        // A new page is needed because the first one is already finishing.
        open("https://h5.example/other");
        assertReply(0, "操作成功", call("closeWebView", "{}"));
        assertTrue(page.get().isFinishing());
        List<String> replies = new ArrayList<>();
        // A handler given a callback hands the call to that callback instead of closing anything.
        // Whatever the callback answers is what the caller receives.
        CloseWebViewHandler hooked = new CloseWebViewHandler();
        hooked.setCallback((data, callBack) -> callBack.onCallBack("host:" + data));
        hooked.onCall("{}", replies::add);
        assertEquals("host:{}", replies.get(0));

        // jumpToBrowser starts ACTION_VIEW on the url and sends no reply. Without a url, nothing
        // is started.
        String id = send("jumpToBrowser", "{'url':'https://www.example.com/a'}");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.example.com/a"), view.getData());
        assertFalse(answered(id));
        send("jumpToBrowser", "{}");
        assertNull(nextStarted());
    }

    @Test
    public void hideLoadingEndsTheLoadingDialog() {
        // startLoading=1 in the hash query makes the page show a loading dialog as it opens.
        // hideLoading dismisses it without replying.
        open("https://h5.example/page#/list?startLoading=1");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertFalse(answered(send("hideLoading", "null")));
        assertFalse(loading.isShowing());
    }

    @Test
    public void theBackKeyGoesToThePageWhileItIsDisabled() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With disable true, the back key is sent to the page as a nativeKeyBack message instead
        // of leaving. The call itself gets no reply.
        String id = send("nativeKeyBackHandler", "{'disable':true}");
        assertFalse(answered(id));
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("nativeKeyBack", WebPages.lastMessage(webView).getString("handlerName"));
        // A non-boolean disable does not give back its normal behaviour: the key still does not
        // finish the activity.
        send("nativeKeyBackHandler", "{'disable':'maybe'}");
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(page.get().isFinishing());

        // Only disable false restores the normal back key, which finishes the activity.
        send("nativeKeyBackHandler", "{'disable':false}");
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void statusBarStyleTurnsImmersiveDarkOrLight() {
        // isDark true sets the layout-fullscreen and light-status-bar flags and marks the web view
        // immersive sticky. It sends no reply.
        assertFalse(answered(send("ChangeStatusBarStyle", "{'isDark':true}")));
        int flags = page.get().getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0 && (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue(webView.isImmersiveSticky());
        // isDark false clears the light-status-bar flag again.
        send("ChangeStatusBarStyle", "{'isDark':false}");
        assertEquals(0, page.get().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void systemInfoAndTheCallableNames() throws Exception {
        JSONObject info = call("getSystemInfo", "null").getJSONObject("data");
        // statusBarHeight is reported in dp, the pixel height run through px2dp. titleBarHeight is
        // always 44.
        assertEquals(DensityUtils.px2dp(page.get(), StatusBarUtils.getStatusBarHeight(page.get())), info.getInt("statusBarHeight"));
        assertEquals(44, info.getInt("titleBarHeight"));

        // The answer is an array of handler names. Each expected name is searched for as a quoted
        // string inside the array's text.
        JSONArray names = call("getCanIUseData", "null").getJSONArray("data");
        String list = names.toString();
        for (String name : new String[]{"displayAppHead", "setNavTitle", "initRightJump", "initShareInfo", "backWebView", "closeWebView",
                "hideLoading", "jumpToBrowser", "nativeKeyBackHandler", "ChangeStatusBarStyle", "getSystemInfo", "getCanIUseData",
                "refresh", "commonJump", "scheme"}) {
            assertTrue(name, list.contains("\"" + name + "\""));
        }
    }

    @Test
    public void refreshReloadsOnceWhenShownAgainAndALaterCallCancelsIt() throws Exception {
        // refresh true arms a single reload for the next resume, so two resumes give exactly one
        // reload.
        call("refresh", "{'refresh':true}");
        page.pause().resume();
        page.pause().resume();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // A later refresh false disarms the reload armed just before, so the count stays at 1.
        call("refresh", "{'refresh':true}");
        call("refresh", "{'refresh':false}");
        page.pause().resume();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void commonJumpOpensTheLandingPageAndTrimsThePageStack() throws Exception {
        // An unrelated activity is open as well. Trimming with removeIndex 0 must not finish it.
        Activity above = Robolectric.buildActivity(Activity.class).setup().get();
        // param is a key/value array passed as a string. The __jp__ctr__ entry carries jump
        // control and is not copied into the intent's extras.
        JSONArray param = new JSONArray().put(new JSONObject().put("key", "id").put("value", "7"))
                .put(new JSONObject().put("key", "__jp__ctr__").put("value", "{\"removeIndex\":0}"));
        // The jumpKey resolves to LoadingActivity. The start goes through the application, so it
        // is read from the application's shadow.
        assertReply(0, "跳转成功", call("commonJump", new JSONObject().put("jumpKey", "/main/loading").put("param", param.toString()).toString()));
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("7", landing.getStringExtra("id"));
        assertNull(landing.getStringExtra("__jp__ctr__"));
        // The web page finishes some time after the jump, so the test idles until it does. The
        // other activity stays open.
        TestBackend.idleUntil(() -> page.get().isFinishing());
        assertTrue(page.get().isFinishing());
        assertFalse(above.isFinishing());

        // An unknown jumpKey is answered with 301 and the landing-page-not-found message.
        assertReply(301, "未找到jumpKey对应的落地页", call("commonJump", "{'jumpKey':'/nowhere/page'}"));
    }

    @Test
    public void schemeChecksOpensAndFallsBackOnBadParams() throws Exception {
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("demoapp://home"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.demo.app";
        info.activityInfo.name = "com.demo.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(app, info);

        String canOpen = "{'method':'canOpen','params':{'scheme':'%s'}}";
        assertTrue(call("scheme", String.format(canOpen, "demoapp://home")).getJSONObject("data").getBoolean("result"));
        assertFalse(call("scheme", String.format(canOpen, "otherapp://home")).getJSONObject("data").getBoolean("result"));
        // An empty scheme answers -1 but still fills data.result with false.
        JSONObject empty = call("scheme", String.format(canOpen, ""));
        assertEquals(-1, empty.getInt("code"));
        assertFalse(empty.getJSONObject("data").getBoolean("result"));
        assertEquals(-1, call("scheme", "{'method':'canOpen'}").getInt("code"));

        // open starts ACTION_VIEW on the scheme through the application and reports successOpen.
        JSONObject opened = call("scheme", "{'method':'open','params':{'scheme':'demoapp://home'}}");
        assertTrue(opened.getJSONObject("data").getBoolean("successOpen"));
        assertEquals(Uri.parse("demoapp://home"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        // Without params, open answers -1 and successOpen is false.
        JSONObject noParams = call("scheme", "{'method':'open'}");
        assertEquals(-1, noParams.getInt("code"));
        assertFalse(noParams.getJSONObject("data").getBoolean("successOpen"));

        // openSysSetting sends no reply. It opens the app-details settings screen for this
        // package.
        assertFalse(answered(send("scheme", "{'method':'openSysSetting'}")));
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + page.get().getPackageName(), settings.getDataString());
        // whiteList answers 0, while shake is answered -1 with its not-implemented message.
        assertEquals(0, call("scheme", "{'method':'whiteList'}").getInt("code"));
        assertReply(-1, "shake方法未实现", call("scheme", "{'method':'shake'}"));
    }
}
