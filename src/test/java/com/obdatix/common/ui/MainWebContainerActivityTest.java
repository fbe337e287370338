/*
 * Drives MainWebContainerActivity under Robolectric against the TestBackend rule, which serves
 * files that the tests write. The tests cover the main H5 page URL and bridge injection, the
 * delayed jump after the page reports h5_mounted, the mapping of location permission results to
 * LocationStatusOnChangedEvent statuses, and the two-press back exit. Most tests use start, which
 * sets up the activity and drains the main looper before any assertion.
 */
package com.obdatix.common.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.obdatix.common.ui.web.BaseWebViewFragment;
import com.obdatix.msgBus.LocationStatusOnChangedEvent;
import com.obdatix.offline.widget.EnhOfflineWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.common.event.MainWebContainerCreatedEvent;
import app.config.common.state.GlobalState;
import app.config.network.ApiServiceFactory;
import app.platform.bus.EventBus;
import testing.TestBackend;
import testing.WebPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainWebContainerActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * setup runs create through resume. Idling the main looper afterwards runs the messages posted
     * during that pass, so the fragment and its web view exist when the test inspects them.
     */
    private MainWebContainerActivity start(Intent intent) {
        MainWebContainerActivity activity = Robolectric.buildActivity(MainWebContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loadsTheMainPageFromTheH5Setting() throws Exception {
        // The test later asserts that fetching the loaded page URL returns exactly this body.
        backend.data("h5/mjb/index.html", "<title>首页</title>");
        ActivityController<MainWebContainerActivity> controller = Robolectric.buildActivity(MainWebContainerActivity.class);
        List<Object> created = new ArrayList<>();
        // The subscriber is registered before setup, so the created event posted during setup is
        // caught exactly once.
        EventBus.getInstance().toObservable(controller.get(), MainWebContainerCreatedEvent.class).subscribe(created::add);
        BaseWebViewFragment fragment = WebPages.fragment(controller.setup().get());
        EnhOfflineWebView webView = fragment.webView;

        String url = shadowOf(webView).getLastLoadedUrl();
        // The main page is the base URL plus a hash route, and the title bar stays hidden for it.
        assertEquals(ApiServiceFactory.getBaseUrl() + "mjb/#/pages/index/index", url);
        assertEquals(View.GONE, fragment.titleBar.getVisibility());
        try (InputStream page = new URL(url).openStream()) {
            assertEquals("<title>首页</title>", new String(page.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertTrue(GlobalState.mainWebContainerStarted);
        assertEquals(1, created.size());
        // Robolectric's web view never completes a load by itself, so the client's onPageFinished
        // is called directly, and that call injects the WebViewJavascriptBridge script.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));
    }

    @Test
    public void h5MountedHandsTheExtraToJumpHandlerHalfASecondLater() throws Exception {
        // The jumpKey names this same container, so the jump is expected to start another
        // MainWebContainerActivity.
        String extra = "{\"jumpKey\":\"/common/main_web_container\"}";
        MainWebContainerActivity activity = start(new Intent().putExtra("extra", extra));
        BaseWebViewFragment fragment = WebPages.fragment(activity);
        // WebPages.post delivers a bridge message as if the page had sent it, and the reply to
        // callbackId cb_1 carries code 0.
        WebPages.post(fragment.webView, "{'handlerName':'callNative','data':{'name':'notificationCenter','params':{'eventName':'h5_mounted'}},'callbackId':'cb_1'}");
        assertEquals(0, WebPages.reply(fragment.webView, "cb_1").getInt("code"));

        // The two idles bracket the half-second delay: nothing has started after 400 ms, and the
        // jump is there after 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainWebContainerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Once handed over, the extra is consumed by removing it from the fragment's arguments.
        assertFalse(fragment.getArguments().containsKey("extra"));
    }

    @Test
    public void locationPermissionResultsPostTheirStatus() {
        MainWebContainerActivity activity = start(new Intent());
        List<Integer> statuses = new ArrayList<>();
        EventBus.getInstance().toObservable(activity, LocationStatusOnChangedEvent.class)
                .subscribe(event -> statuses.add(((LocationStatusOnChangedEvent) event).getStatus()));
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Request code 1 with a grant for fine location posts status 4.
        activity.onRequestPermissionsResult(1, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        // The rationale flag separates the two denials: a denial while rationale is still shown
        // posts 1, and a denial without it posts 2.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(fine[0], true);
        activity.onRequestPermissionsResult(1, fine, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(fine[0], false);
        activity.onRequestPermissionsResult(1, fine, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(4, 1, 2), statuses);
    }

    @Test
    public void backGoesBackInThePageThenExitsOnASecondPress() {
        MainWebContainerActivity activity = start(new Intent());
        EnhOfflineWebView webView = WebPages.fragment(activity).webView;
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While the page has history, back is consumed and calls goBack once instead of leaving.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        // Without history, the first press only shows the exit toast and the activity keeps
        // running. A second press that follows at once finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
