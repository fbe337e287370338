/*
 * Drives LoadingActivity under Robolectric through its first-launch flow: the privacy popup, what
 * agreeing or declining starts, the splash ad, the wait for switches and the double-back exit.
 * Each test builds the activity, either through start() or with its own launch intent, and idles
 * the main looper. It then reads results from the shadows: the latest popup, started intents,
 * shared preferences and EventTracker log lines. Tests that need switch or ad data register it
 * with backend.data() before the activity is built, because the activity reads it as it starts.
 */
package com.galrarel.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrarel.customer.browsemodel.BrowseModelActivity;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.ui.MainWebContainerActivity;
import com.obdatix.common.util.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AppSwitchConfig;
import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * A JUnit rule, so a fresh backend is set up before and torn down after every test, and data
     * registered in one test does not leak into the next.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Creates, resumes and shows the activity, then idles the main looper so work posted during
     * start-up, such as showing the popup, has run before any assertion.
     */
    private LoadingActivity start() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the newest popup the application shadow has seen, not one tied to a given activity,
     * so a second launch that showed a popup would change what this returns.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Needs a popup to have been shown already, otherwise popup() is null and the chained call
     * throws.
     */
    private static void agree() {
        popup().getContentView().findViewById(R.id.tv_agree).performClick();
    }

    /**
     * Counts EventTracker log lines starting with "exposure"; the log builds up over the whole
     * test, so callers compare a count taken before with one taken after.
     */
    private static long exposures() {
        return ShadowLog.getLogsForTag("EventTracker").stream().filter(l -> l.msg.startsWith("exposure")).count();
    }

    @Test
    public void freshInstallShowsThePrivacyPopup() {
        start();
        PopupWindow popup = popup();
        // Checked right after start(): on a fresh install the popup is already showing once the
        // looper has been idled.
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("用户协议与隐私政策", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("同意", ((TextView) content.findViewById(R.id.tv_agree)).getText().toString());
        assertEquals("不同意", ((TextView) content.findViewById(R.id.tv_disagree)).getText().toString());
    }

    @Test
    public void agreeSavesConsentAndStopsTheExposureEvents() {
        LoadingActivity activity = start();
        // Exposure events are logged before consent, which gives the later equality check a
        // non-zero baseline.
        assertTrue(exposures() > 0);
        agree();
        assertFalse(popup().isShowing());
        assertTrue(SPUtil.getPrivacy(activity));
        long before = exposures();
        PopupWindow agreed = popup();
        // A second launch with consent saved; pausing and stopping it also runs lifecycle work
        // past onResume, and assertSame shows it raised no new popup.
        Robolectric.buildActivity(LoadingActivity.class).setup().pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(agreed, popup());
        // An unchanged count shows the second launch logged no exposure events after consent.
        assertEquals(before, exposures());
    }

    @Test
    public void declineOpensBrowseModeInANewTask() {
        LoadingActivity activity = start();
        popup().getContentView().findViewById(R.id.tv_disagree).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseModelActivity.class.getName(), next.getComponent().getClassName());
        // getFlags is compared as a whole bitmask, so any extra flag on the intent would fail
        // this.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void splashAdIsShownThenItsCloseNavigates() throws Exception {
        // Switch 175 set to "1" plus an ad entry under key 24 leads the activity into the splash
        // ad path.
        backend.data("switches.json", "{\"175\":\"1\"}")
                .data("ad_positions.json", "{\"24\":{\"positionId\":\"splash-1\",\"appId\":\"app-1\"}}");
        LoadingActivity activity = start();
        agree();
        ViewGroup root = activity.findViewById(R.id.rootView);
        // The ad view is added some time after consent, so idleUntil keeps spinning the looper
        // until rootView has a child.
        TestBackend.idleUntil(() -> root.getChildCount() > 0);
        ViewGroup ad = (ViewGroup) root.getChildAt(0);
        assertFalse(activity.isFinishing());
        // Clicks the ad container's last child as its close control, so this relies on the ad
        // layout putting that control last.
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        // 300 ms of looper time lets delayed work after the close run; the activity is finishing
        // before the next activity is observed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // that follows can still read it.
        TestBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainWebContainerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAdDataTheLauncherOpensTheMainContainerWithItsExtras() throws Exception {
        // Only switches are registered and no ad position, so after consent the activity skips the
        // ad and moves straight on.
        backend.data("switches.json", "{\"175\":\"1\"}");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class).putExtra("extra", "{}");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launch).setup().visible().get();
        agree();
        TestBackend.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // An empty rootView shows that no ad view was ever added on this path.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rootView)).getChildCount());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainWebContainerActivity.class.getName(), main.getComponent().getClassName());
        // The launch intent's "extra" string must be forwarded to the main container unchanged.
        assertEquals("{}", main.getStringExtra("extra"));
    }

    @Test
    public void switchesAreReadAfterAtMostFourWaitsAndAMissingOneTakesItsDefault() throws Exception {
        backend.data("switches.json", "{\"168\":\"1\"}");
        LoadingActivity activity = start();
        // The tracked platform value is cleared and readyFlag is set to false, so after consent
        // the activity has to wait on switches that never report ready.
        ExtraCommonParamEntity.getCommonTrackInfo().remove("ptpPlatform");
        AppSwitchConfig.readyFlag.set(false);
        agree();
        // The value is still unset after 1900 ms and must be set by 2000 ms. readyFlag only turns
        // true after that idle, so the activity stopped waiting on its own and read the switches
        // anyway.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(ExtraCommonParamEntity.getCommonTrackInfo().get("ptpPlatform"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppSwitchConfig.readyFlag.set(true);
        // Switch 168 was registered as "1", and the platform value that results is "web".
        assertEquals("web", ExtraCommonParamEntity.getCommonTrackInfo().get("ptpPlatform"));
        // Switch 175 is missing: its default "0" sends a first launch to login.
        Context app = RuntimeEnvironment.getApplication();
        // The login jump is recorded in the h5_storage preferences; idleUntil waits because it
        // happens only after the switch wait ends.
        TestBackend.idleUntil(() -> "1".equals(app.getSharedPreferences("h5_storage", 0).getString("hasJumpToLogin", null)));
        assertEquals("1", app.getSharedPreferences("h5_storage", 0).getString("hasJumpToLogin", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        LoadingActivity activity = start();
        // onKeyDown is called directly, so no key dispatch runs; the first press only shows the
        // toast and does not finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No looper time passes between the presses, which keeps the second one inside the
        // two-second window, so the activity finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
