/*
 * Robolectric checks of ad SDK startup and of the splash and feed loaders. Each test records
 * callbacks as strings in events and drains the main looper with idle(), because the callbacks are
 * posted there; it then asserts the sequence. AdState.initialized is static, so setUp clears it.
 * The last loaded AdLoadInfo is kept in loaded for view checks.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.component.student.ad.AdInitConfig;
import com.obdatix.component.student.ad.AdInitListener;
import com.obdatix.component.student.ad.AdInitUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.callback.AdListenerSimpleAdapter;
import ad.callback.AdListenerWithCloseAdapter;
import app.ad.loader2.FeedLoader;
import app.ad.loader2.SplashLoader;
import cn.zallazo.admin.AdSdk;
import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    private AdLoadInfo loaded;

    @Before
    public void setUp() {
        AdState.initialized = false;
        // setup().visible() gives the activity an attached window, so ad views added to container
        // get attached and can report being shown.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Records "<name> ok" on success, or "<name> <code> <message>" on failure, so one list holds
     * the outcomes of several listeners.
     */
    private AdInitListener initListener(String name) {
        return new AdInitListener() {
            @Override
            public void onInitSuccess() {
                events.add(name + " ok");
            }

            @Override
            public void onInitFailed(Integer code, String message) {
                events.add(name + " " + code + " " + message);
            }
        };
    }

    /**
     * A config carrying only a position id; where the id must be missing, a bare AdConfigEntity is
     * used instead.
     */
    private static AdConfigEntity position(String id) {
        AdConfigEntity config = new AdConfigEntity();
        config.setPositionId(id);
        return config;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyWaitingListenerIsToldOnceWithTheDeviceConfigGivenAndNoConsentFails() {
        AdInitConfig config = new AdInitConfig();
        config.setAndroidId("android-7");
        AdInitUtil.initConfig(config);
        // Both calls come before idle, so both listeners wait on the same initialization, and each
        // must be told exactly once.
        AdInitUtil.initAd(activity, "5001", initListener("first"));
        AdInitUtil.initAd(activity, "5001", initListener("second"));
        idle();
        // Sorted, because the order in which the two waiting listeners are told is not part of the
        // check.
        events.sort(null);
        assertEquals(Arrays.asList("first ok", "second ok"), events);
        // The android id given through initConfig must reach the SDK's device controller.
        assertEquals("android-7", AdSdk.getInstance().getDeviceController().getAndroidId());
        AdInitUtil.initAd(activity, "5001", initListener("late"));
        // No idle comes before this assert: once initialization is done, a late listener is told
        // at once, as entry 2 of events.
        assertEquals("late ok", events.get(2));

        AdState.initialized = false;
        // With the flag cleared and false passed as the second argument, the privacy check fails
        // at once with -1 and a message saying the user has not accepted the privacy agreement;
        // nothing is initialized.
        GroMoreInitializer.checkPrivacyAndInit(activity, false, new GroMoreInitializer.InitCallback() {
            public void success() {
                events.add("success");
            }

            public void fail(int code, String message) {
                events.add(code + " " + message);
            }

            public TTAdConfig adConfig() {
                return null;
            }
        });
        assertEquals("-1 初始化gromore失败：用户未同意隐私协议", events.get(3));
        assertFalse(AdState.initialized);
    }

    @Test
    public void splashThroughTheSplashLoaderReportsLoadShowClickAndClose() {
        AdListenerSimpleAdapter listener = new AdListenerSimpleAdapter() {
            @Override
            public void onAdLoad(AdLoadInfo info) {
                loaded = info;
            }

            @Override
            public void onAdShow(View view, Integer type) {
                events.add("show");
            }

            @Override
            public void onAdClicked(View view, Integer type) {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdLoadError(Integer code, String message) {
                events.add("error " + code);
            }
        };
        SplashLoader loader = new SplashLoader(activity);
        loader.loadAd(new AdConfigEntity(), listener);
        idle();
        // A config with no position id fails with code 20001, and no other event occurs.
        assertEquals(Arrays.asList("error 20001"), events);
        loader.loadAd(position("splash-1"), listener);
        idle();
        ViewGroup splash = (ViewGroup) loaded.getExpressAdView();
        container.addView(splash);
        idle();
        // A click on the splash view itself reports click, and its second child acts as the close
        // control, reporting close.
        splash.performClick();
        splash.getChildAt(1).performClick();
        assertEquals(Arrays.asList("error 20001", "show", "click", "close"), events);
        loader.onDestroy();
        // onDestroy must detach the splash view from the parent it was added to.
        assertNull(splash.getParent());
    }

    @Test
    public void aFeedAdIsReleasedWhenItsLoaderIs() {
        FeedLoader loader = new FeedLoader(activity);
        loader.loadAd(position("feed-1"), new AdListenerWithCloseAdapter() {
            @Override
            public void onAdLoad(AdLoadInfo info) {
                loaded = info;
            }
        });
        idle();
        container.addView(loaded.getExpressAdView());
        loader.onDestroy();
        // Feed ads follow the same rule: destroying the loader removes the express view from the
        // container.
        assertNull(loaded.getExpressAdView().getParent());
    }

    @Test
    public void onlyTheValueTwoMeansTheOlderVideoIsFullScreen() {
        assertFalse(AdSwitch.isOlderADVideoFull(activity));
        // Stored as a string in the "qtsprf" preferences, and only "2" turns the switch on.
        activity.getSharedPreferences("qtsprf", Context.MODE_PRIVATE).edit().putString(AdSwitch.OLDER_AD_TYPE_KEY, "2").commit();
        assertTrue(AdSwitch.isOlderADVideoFull(activity));
        activity.finish();
        // Once the activity is finishing, the check answers false whatever value is stored.
        assertFalse(AdSwitch.isOlderADVideoFull(activity));
    }
}
