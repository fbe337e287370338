/*
 * Exercises BaseWebViewFragment inside BaseWebActivity and QtbWebActivity. The tests cover
 * recovery from error and blank pages, screenshot blocking on sensitive routes, the timed loading
 * dialog, the image file chooser with its privacy and permission flow, the skip button driven by
 * the backend, and re-creating the view. Robolectric loads nothing, so the web view client's
 * callbacks are invoked by hand through the shadow. Time moves either through the main looper or
 * through an RxJava TestScheduler, and resetRx restores RxJava's scheduler hooks after each test
 * so that an injected clock never reaches the next one.
 */
package com.obdatix.common.ui.web;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.obdatix.common.R;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.ui.QtbWebActivity;
import com.galrarel.customer.LoadingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.common.url.UrlManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import permission.PermissionManager;
import testing.PermissionPages;
import testing.TestBackend;
import testing.WebPages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewFragmentTest {
    private static final String PAGE = "https://h5.example/page";
    @Rule
    public TestBackend backend = new TestBackend();

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Opens the activity on the URL through WebPages and returns the fragment that it hosts.
     */
    private static BaseWebViewFragment open(String url) {
        return WebPages.fragment(WebPages.open(BaseWebActivity.class, url).get());
    }

    /**
     * The dynamic proxy returns the parsed URL from getUrl and true from every other method, so
     * the request reads as a main-frame request with a gesture.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : true);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aFailedPageShowsTheEmptyViewWhichReloadsIt() {
        BaseWebViewFragment fragment = open(PAGE);
        // A host lookup error on the page's own URL is what brings in the empty view.
        shadowOf(fragment.webView).getWebViewClient().onReceivedError(fragment.webView, request(PAGE), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        // The lookups assume a fixed child order in the empty view: the message text at index 1
        // and the reload button at index 3. Reordering the layout breaks them.
        assertEquals("服务器加载异常", ((TextView) fragment.emptyView.getChildAt(1)).getText().toString());
        Button reload = (Button) fragment.emptyView.getChildAt(3);
        assertEquals("重新加载", reload.getText().toString());
        reload.performClick();
        assertEquals(1, shadowOf(fragment.webView).getReloadInvocations());
        // The empty view is hidden only after a delay, and 800 ms of idling is enough to cover it.
        idle(800);
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
    }

    @Test
    public void verificationAndBankCardPagesCannotBeCaptured() {
        BaseWebViewFragment fragment = open(PAGE);
        WebViewClient client = shadowOf(fragment.webView).getWebViewClient();
        // The flag follows the current URL: a bank card route sets FLAG_SECURE on the window, and
        // a later ordinary page clears it.
        client.shouldOverrideUrlLoading(fragment.webView, request("https://h5.example/app/salaryCard/addBankCard"));
        assertTrue((fragment.getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        client.shouldOverrideUrlLoading(fragment.webView, request(PAGE));
        assertEquals(0, fragment.getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void theLoadingDialogEndsAfterItsTimeout() {
        TestScheduler clock = new TestScheduler();
        // Every lookup of the computation scheduler gets the test clock, so the loading timeout
        // fires only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The startLoading=1 parameter inside the hash route makes the fragment show its loading
        // dialog while it opens.
        open(PAGE + "#/list?startLoading=1");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Ten virtual seconds reach the timeout. idle(0) then runs the main-thread work that the
        // timeout queued, which dismisses the dialog.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        idle(0);
        assertFalse(loading.isShowing());
    }

    @Test
    public void aBlankPageOffersHelp() {
        BaseWebViewFragment fragment = open(PAGE);
        // A finished page is followed, within 3 s, by a blank check run as JavaScript. Answering
        // its callback with "0" reports an empty page and shows BlankHelpDialog.
        shadowOf(fragment.webView).getWebViewClient().onPageFinished(fragment.webView, PAGE);
        idle(3000);
        shadowOf(fragment.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("0");
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof BlankHelpDialog && help.isShowing());
        // Reload both reloads the web view and dismisses the dialog.
        help.findViewById(R.id.reload_tv).performClick();
        assertEquals(1, shadowOf(fragment.webView).getReloadInvocations());
        assertFalse(help.isShowing());

        // onBlankMonitor(true) reopens the same dialog. Close only dismisses it, while back also
        // finishes the activity.
        fragment.onBlankMonitor(true);
        help.findViewById(R.id.close_ifv).performClick();
        assertFalse(help.isShowing() || fragment.getActivity().isFinishing());
        fragment.onBlankMonitor(true);
        help.findViewById(R.id.back_tv).performClick();
        assertTrue(fragment.getActivity().isFinishing());
    }

    /** Offers the page's image input and picks the sheet's item (0 拍照, 1 我的相册); the page's answers. */
    private static List<Uri[]> pickImage(BaseWebViewFragment fragment, int item) {
        List<Uri[]> answers = new ArrayList<>();
        // The params describe an image request in open mode without capture. answers::add is the
        // value callback, so every answer the page would receive is recorded, and null means the
        // request was cancelled.
        fragment.chromeClient.onShowFileChooser(fragment.webView, answers::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The sheet is the first child of the latest dialog's content view, with its rows in item
        // order.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(item == 0 ? "拍照" : "我的相册", ((TextView) sheet.getChildAt(item)).getText().toString());
        sheet.getChildAt(item).performClick();
        // Runs the work posted by the click before the answers are returned.
        idle(0);
        return answers;
    }

    @Test
    public void aNewUserIsAskedForCameraAndAlbumOnceAgreedAndTheChooserAnswersOnce() throws Exception {
        // With an empty permission setup, the privacy agreement has not been given yet.
        PermissionManager.INSTANCE.setup(Collections.emptyMap());
        // LoadingActivity is made visible so that its agreement popup exists; the popup's agree
        // button is clicked further down.
        Robolectric.buildActivity(LoadingActivity.class).setup().visible();
        idle(0);
        BaseWebViewFragment fragment = open(PAGE);
        ShadowActivity activity = shadowOf(fragment.getActivity());
        List<Uri[]> answers = pickImage(fragment, 0);
        // Before the agreement, no permission is requested and the chooser is still answered once,
        // with null, so the page is never left waiting.
        assertNull(activity.getLastRequestedPermission());
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.galrarel.customer.R.id.tv_agree).performClick();
        idle(0);
        answers = pickImage(fragment, 0);
        // After the agreement, the camera row requests CAMERA, and PermissionPages.answer delivers
        // the grant to the activity.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, activity.getLastRequestedPermission().requestedPermissions);
        PermissionPages.answer(fragment.getActivity(), PackageManager.PERMISSION_GRANTED);
        // The launcher may have gone on to the main page meanwhile: its start is passed over.
        ShadowActivity.IntentForResult capture = activity.getNextStartedActivityForResult();
        while (!"android.media.action.IMAGE_CAPTURE".equals(capture.intent.getAction())) {
            capture = activity.getNextStartedActivityForResult();
        }
        // The capture result is read back from photoFile, so the image bytes are written there
        // first.
        Files.write(fragment.photoFile.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg=="));
        activity.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // A repeated result must not answer the page a second time: the list still holds a single
        // entry.
        activity.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, answers.size());
        // The answer is the file URI of photoFile.
        assertArrayEquals(new Uri[]{Uri.fromFile(fragment.photoFile)}, answers.get(0));

        answers = pickImage(fragment, 1);
        // The album row requests READ_MEDIA_IMAGES. A denial answers the chooser once, with null.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, activity.getLastRequestedPermission().requestedPermissions);
        PermissionPages.answer(fragment.getActivity(), PackageManager.PERMISSION_DENIED);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void theSkipButtonTheBackendGivesForThePageOpensItsTargetAndAPageWithoutOneHidesIt() throws Exception {
        // web_skip.json maps page URLs to skip settings. The "mjb/" page gets a visible button
        // with a target, and its "none" sibling maps to null.
        String page = UrlManager.getInstance().getUrl("mjb/");
        backend.data("web_skip.json", "{\"" + page + "\":{\"showed\":true,\"backGroundUrl\":\"\",\"targetUrl\":\"https://h5.example/next\"},\""
                + page + "none\":null}");
        QtbWebActivity activity = WebPages.open(QtbWebActivity.class, page).get();
        QtbWebFragment fragment = (QtbWebFragment) WebPages.fragment(activity);
        // Finishing a page triggers the asynchronous skip lookup for its URL, and idleUntil waits
        // until that lookup has set the button's visibility.
        shadowOf(fragment.webView).getWebViewClient().onPageFinished(fragment.webView, page);
        TestBackend.idleUntil(() -> fragment.floatSkipButton.getVisibility() == View.VISIBLE);
        fragment.floatSkipButton.performClick();
        // The click opens another QtbWebActivity with the target URL in the prdUrl extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QtbWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/next", next.getStringExtra("prdUrl"));

        // loadUrl is called first so that the web view's URL is already the "none" page when
        // onPageFinished reports it.
        fragment.webView.loadUrl(page + "none");
        shadowOf(fragment.webView).getWebViewClient().onPageFinished(fragment.webView, page + "none");
        TestBackend.idleUntil(() -> fragment.floatSkipButton.getVisibility() == View.GONE);
        assertEquals(View.GONE, fragment.floatSkipButton.getVisibility());
    }

    @Test
    public void aViewMadeAgainSoonAfterItsDestroyKeepsItsNewWebView() {
        BaseWebActivity activity = WebPages.open(BaseWebActivity.class, PAGE).get();
        BaseWebViewFragment fragment = WebPages.fragment(activity);
        // Detaching and reattaching destroys the view and builds a new one at once. After 600 ms,
        // no late teardown may have destroyed the new web view, and it must still show PAGE.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle(600);
        assertFalse(shadowOf(fragment.webView).wasDestroyCalled());
        assertEquals(PAGE, fragment.webView.getUrl());
    }
}
