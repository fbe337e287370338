/*
 * Robolectric checks of the "ad" bridge as a page would use it. Messages are posted through the
 * web view's JavaScript interface, the looper is drained, and the reply for the callback id is
 * read. Results are checked three ways: the reply's code, msg and data; the views added to the
 * activity's content frame; and counts of lines logged under the EventTracker tag.
 */
package app.ad.bridge;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.offline.widget.EnhOfflineWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.ad.AdState;
import app.core.webview.ad.manager.AdSizeUtil;
import app.lib.offline.web.OfflineWebViewClient;
import testing.TestBackend;
import testing.WebPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeHandlerTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private ActivityController<BaseWebActivity> page;
    private EnhOfflineWebView webView;
    private ViewGroup content;
    private int calls;

    @Before
    public void setUp() {
        // The static init flag is reset, so each test starts with the ad SDK not initialized.
        AdState.initialized = false;
        page = WebPages.open(BaseWebActivity.class, "https://h5.example/ad");
        // The web view of the page's fragment, whose JavaScript interface carries the messages.
        webView = WebPages.fragment(page.get()).webView;
        content = page.get().findViewById(android.R.id.content);
    }

    /** Posts the page's call of "ad" without running the main looper; returns its callback id. */
    private String send(String method, String params) {
        String id = "cb_" + ++calls;
        // Params are written with single quotes, which become double quotes before posting, so
        // values must not contain a quote. closeAd with {'type':'banner'} posts
        // {"handlerName":"callNative","data":{"name":"ad","params":{"method":"closeAd","params":{"type":"banner"}}},"callbackId":"cb_1"}.
        Object bridge = shadowOf(webView).getJavascriptInterface(OfflineWebViewClient.JS_INTERFACE);
        ((OfflineWebViewClient.Transport) bridge).postMessage(("{'handlerName':'callNative','data':{'name':'ad','params':"
                + "{'method':'" + method + "','params':" + params + "}},'callbackId':'" + id + "'}").replace('\'', '"'));
        return id;
    }

    private JSONObject call(String method, String params) throws Exception {
        String id = send(method, params);
        shadowOf(Looper.getMainLooper()).idle();
        return WebPages.reply(webView, id);
    }

    /**
     * Counts log lines that start with, e.g., "exposure banner-show", so each expectation names
     * both an event kind and a position.
     */
    private static long events(String prefix) {
        return ShadowLog.getLogsForTag("EventTracker").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    private View lastChild() {
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void initSdkStartsTheAdSdkAndRejectsAnEmptyAppIdOrNoObject() throws Exception {
        // An empty adAppId gets code -1 and a message naming the empty field, while a plain string
        // as params gets the generic parameter-error message. Neither one initializes the SDK.
        JSONObject empty = call("initSDK", "{'adAppId':''}");
        assertEquals(-1, empty.getInt("code"));
        assertEquals("参数异常，adAppId为空", empty.getString("msg"));
        assertEquals("参数异常", call("initSDK", "'x'").getString("msg"));
        assertFalse(AdState.initialized);

        // A valid id is answered with code 0 and data true, and is kept in AdState.appId; an
        // unknown method name is still answered, with a not-implemented message.
        JSONObject ok = call("initSDK", "{'adAppId':'5001'}");
        assertEquals(0, ok.getInt("code"));
        assertTrue(ok.getBoolean("data"));
        assertEquals("5001", AdState.appId);
        assertEquals("方法未实现", call("noSuchMethod", "{}").getString("msg"));
    }

    @Test
    public void bottomBannerIsDockedWithItsSizeAndMarginHiddenAndClosed() throws Exception {
        call("initSDK", "{'adAppId':'5001'}");
        // The page's design sizes (375 wide, 60 high, 20 margin) each pass through
        // get375RatioSize. Positions in ptpContentDataList are logged on exposure and click, and
        // those in ptpCloseDataList on close.
        JSONObject shown = call("showBottomAd", "{'adDataList':[{'positionId':'banner-2'}],'width':375,'height':60,'marginBottom':20,"
                + "'ptpContentDataList':[{'positionId':'banner-show'}],'ptpCloseDataList':[{'positionId':'banner-close'}]}");
        assertTrue(shown.getBoolean("data"));
        View banner = lastChild();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(AdSizeUtil.get375RatioSize(page.get(), 375), params.width);
        assertEquals(AdSizeUtil.get375RatioSize(page.get(), 60), params.height);
        assertEquals(AdSizeUtil.get375RatioSize(page.get(), 20), params.bottomMargin);
        assertEquals(1, events("exposure banner-show"));
        banner.performClick();
        assertEquals(1, events("click banner-show"));

        // Hiding only sets GONE and keeps the banner attached, while a type that has nothing
        // showing gets -1.
        assertTrue(call("showAndHideAd", "{'type':'banner','show':false}").getBoolean("data"));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(-1, call("showAndHideAd", "{'type':'video','show':true}").getInt("code"));
        ((ViewGroup) banner).getChildAt(1).performClick();
        assertTrue(banner.getParent() == null);
        assertEquals(1, events("click banner-close"));
        // closeAd answers true for a banner its own control has already closed, but -1 for splash.
        assertTrue(call("closeAd", "{'type':'banner'}").getBoolean("data"));
        assertEquals(-1, call("closeAd", "{'type':'splash'}").getInt("code"));
    }

    @Test
    public void everyBannerCallIsAnsweredAndShowingDoesNotDropAPendingBanner() throws Exception {
        // Before initSDK, a banner request is still answered, with data false. After initSDK, an
        // empty list also gives false, and an array in place of an object gets -1.
        assertFalse(call("showBottomAd", "{'adDataList':[{'positionId':'b'}],'width':375,'height':60,'marginBottom':0}").getBoolean("data"));
        call("initSDK", "{'adAppId':'5001'}");
        assertFalse(call("showBottomAd", "{'adDataList':[],'width':375,'height':60,'marginBottom':0}").getBoolean("data"));
        assertEquals(-1, call("showBottomAd", "[]").getInt("code"));

        // Both messages are posted before a single idle, so show/hide arrives while the banner is
        // still pending, and the banner's own reply must still be true.
        String banner = send("showBottomAd", "{'adDataList':[{'positionId':'b'}],'width':375,'height':60,'marginBottom':0}");
        send("showAndHideAd", "{'type':'banner','show':true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WebPages.reply(webView, banner).getBoolean("data"));
        View shown = lastChild();

        // Destroying the page removes the shown banner from its parent.
        page.destroy();
        assertTrue(shown.getParent() == null);
    }

    @Test
    public void preloadedInterstitialShowsInADialogWhoseCloseCountsDown() throws Exception {
        call("initSDK", "{'adAppId':'5001'}");
        // Only interstitials preload; two positions can be held at once, and the second is shown
        // first.
        assertEquals(-1, call("preLoadAd", "{'type':'banner'}").getInt("code"));
        assertTrue(call("preLoadAd", "{'type':'interstitial','adData':{'positionId':'inter-1'},'width':300}").getBoolean("data"));
        assertTrue(call("preLoadAd", "{'type':'interstitial','adData':{'positionId':'inter-2'},'width':300}").getBoolean("data"));

        String id = send("showInterstitialAd", "{'adData':{'positionId':'inter-2'},'width':300,'countdownClose':3,"
                + "'ptpContentData':{'positionId':'inter-show'},'ptpCloseData':{'positionId':'inter-close'}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The interstitial shows in a dialog whose content box holds the ad at child 0 and the
        // close text at child 1.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, events("exposure inter-show"));
        ViewGroup box = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        TextView close = (TextView) box.getChildAt(1);
        // countdownClose 3 shows "3s" and keeps close disabled; after three seconds of looper time
        // it reads "关闭" and works.
        assertEquals("3s", close.getText().toString());
        assertFalse(close.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After closing, the call's reply carries data false, and the close position is logged
        // once.
        assertFalse(WebPages.reply(webView, id).getBoolean("data"));
        assertEquals(1, events("click inter-close"));

        // Without countdownClose the dialog still shows, and tapping the ad at child 0 closes it
        // and logs a click for the content position.
        send("showInterstitialAd", "{'adData':{'positionId':'inter-1'},'width':300,'ptpContentData':{'positionId':'inter-show'}}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        assertEquals(1, events("click inter-show"));
    }

    @Test
    public void rewardVideoRepliesAtCloseWithTheRewardAndItsDuration() throws Exception {
        JSONObject noSdk = call("showVideoAd", "{'adData':{'positionId':'video-1'}}");
        assertFalse(noSdk.getBoolean("data"));
        call("initSDK", "{'adAppId':'5001'}");
        String id = send("showVideoAd", "{'adData':{'positionId':'video-1'},'ptpContentData':{'positionId':'video-show'},"
                + "'ptpCloseData':{'positionId':'video-close'}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The video is laid over the page as the newest content child, and its child 1 closes it.
        ViewGroup video = (ViewGroup) lastChild();
        assertEquals(1, events("exposure video-show"));
        video.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is read only after the close: code 0, data true, and the close log line
        // carries adDuration=.
        JSONObject reply = WebPages.reply(webView, id);
        assertEquals(0, reply.getInt("code"));
        assertTrue(reply.getBoolean("data"));
        assertTrue(video.getParent() == null);
        assertEquals(1, ShadowLog.getLogsForTag("EventTracker").stream()
                .filter(l -> l.msg.startsWith("click video-close") && l.msg.contains("adDuration=")).count());
    }
}
