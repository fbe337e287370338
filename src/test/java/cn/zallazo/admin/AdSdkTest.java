/*
 * Robolectric tests of the ad SDK against a fake backend. positions() writes the app's platform
 * and position config and the channel ads served, and initSdk() points the SDK at that backend and
 * starts it. Each test then loads ads through a banner, the AdInitUtil entry point or the
 * mediation adapters, recording listener callbacks as strings in events. setUp clears the SDK's
 * static state, partly by reflection, and builds a visible activity holding an empty FrameLayout
 * for the ads. waitFor runs the main looper between checks of each condition.
 */
package cn.zallazo.admin;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.obdatix.component.student.ad.AdInitConfig;
import com.obdatix.component.student.ad.AdInitUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ad.AdState;
import app.config.network.ApiServiceFactory;
import cn.zallazo.admin.ad.impl.ServiceAd;
import cn.zallazo.admin.ad.listener.BannerAdListener;
import cn.zallazo.admin.api.ApiManager;
import cn.zallazo.admin.api.FunctionConfig;
import cn.zallazo.admin.custom_ad.http.CustomApiConstant;
import cn.zallazo.admin.exception.AdError;
import cn.zallazo.admin.gromore.CustomNativeLoader;
import cn.zallazo.admin.gromore.CustomerBannerLoader;
import cn.zallazo.admin.gromore.CustomerSplashLoader;
import cn.zallazo.admin.util.LocationUtils;
import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();

    /** The SDK keeps its state in statics, which outlive a test: each test starts it afresh. */
    @Before
    public void setUp() throws Exception {
        // Resets every static that records an earlier init: the instance, the init flag and
        // status, the channel key, the function config, and the callbacks waiting on init.
        AdSdk.mInstance = null;
        AdState.initialized = false;
        CustomApiConstant.channel_ad_key = null;
        setStatic(ApiManager.class, "sInitStatus", 0);
        setStatic(FunctionConfig.class, "sInstance", null);
        Field waiters = ApiManager.class.getDeclaredField("sInnerCallbacks");
        waiters.setAccessible(true);
        ((Map<?, ?>) waiters.get(null)).clear();
        // A visible activity whose content view is the container ads are put in.
        controller = Robolectric.buildActivity(Activity.class).setup().visible();
        activity = controller.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Runs the main looper without moving its clock (the ads' load timeouts run on it) until the
     * condition holds, at most 5 s.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // This last idle runs whatever the step that met the condition posted; after 5 s the
        // method just returns and the caller's assert fails.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void positions(String posInfo) throws Exception {
        // Two platforms: one with no expand, and the channel platform whose expand names the
        // partner entry of channelUrl; posInfo lists the positions given.
        backend.data("adsdk.json", "{\"demo-app\": {\"platformInfo\": [{\"platform\": \"gdt\"}, {\"platform\": \"channel\","
            + " \"expand\": \"partner\"}], \"channelUrl\": {\"partner\": \"" + partnerUrl() + "\"}, \"posInfo\": [" + posInfo + "]}}");
        // The channel ads by platform position id: only ch-1 exists, with a title and a bid price
        // of 12.
        backend.data("adsdk_channel_ads.json", "{\"ch-1\": {\"title\": \"兼职推荐\", \"bidPrice\": 12}}");
    }

    private static String partnerUrl() {
        return ApiServiceFactory.getBaseUrl().replace("127.0.0.1", "localhost") + "adsdk/";
    }

    private void initSdk() {
        AdSdk.getInstance().setBaseHttp(ApiServiceFactory.getBaseUrl() + "adsdk");
        AdSdk.getInstance().init(activity, "demo-app");
    }

    private ServiceAd banner(String posId) {
        ServiceAd ad = new ServiceAd(activity, container, true);
        ad.setAdId(posId);
        ad.setAdListener(new BannerAdListener() {
            public void onAdLoaded() {
                events.add("loaded");
            }

            public void onAdShow() {
                events.add("show");
            }

            public void onAdClick() {
                events.add("click");
            }

            public void onAdClose() {
                events.add("close");
            }

            public void onAdFailed(AdError error) {
                events.add("failed " + error.code + " " + error.message);
            }
        });
        return ad;
    }

    private String shownText() {
        // The first child of the first child of the container, so this only works once an ad view
        // is in place.
        return ((TextView) ((FrameLayout) container.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theAdStartOfTheAppStartsTheSdkWithItsLocationAndChannel() throws Exception {
        positions("{\"posId\": \"banner-1\", \"posPlatform\": \"channel\", \"platformPosId\": \"ch-1\"}");
        AdInitConfig config = new AdInitConfig();
        config.setLatitude("30.5");
        config.setLongitude("120.25");
        config.setChannel("huawei");
        AdInitUtil.initConfig(config);
        // The latitude, longitude and channel set here reach LocationUtils and CustomApiConstant,
        // as the asserts below check.
        AdInitUtil.initAd(activity, "demo-app", null);
        waitFor(AdSdk::isInitSuccess);
        assertTrue(AdSdk.isInitSuccess());
        assertEquals("ch-1", FunctionConfig.instance().getPosInfo("banner-1").get(0).platformPosId);
        assertEquals(30.5, LocationUtils.getInstance().getLocation(activity).getLatitude(), 1e-6);
        assertEquals(120.25, LocationUtils.getInstance().getLocation(activity).getLongitude(), 1e-6);
        assertEquals("huawei", CustomApiConstant.getKey());
    }

    @Test
    public void aCachedConfigStartsTheSdkWhenTheServerFails() throws Exception {
        positions("{\"posId\": \"banner-1\", \"posPlatform\": \"channel\", \"platformPosId\": \"ch-1\"}");
        initSdk();
        waitFor(AdSdk::isInitSuccess);
        // The server config is then emptied and the SDK reset.
        backend.data("adsdk.json", "{}");
        AdSdk.mInstance = null;
        setStatic(ApiManager.class, "sInitStatus", 0);
        List<Boolean> results = new ArrayList<>();
        AdSdk.getInstance().setBaseHttp(ApiServiceFactory.getBaseUrl() + "adsdk");
        // init answers true at once from the cached config, then true again when the server
        // request ends, and the cached single banner position stays.
        AdSdk.getInstance().init(activity, "demo-app", results::add);
        assertEquals(List.of(true), results);
        waitFor(() -> results.size() == 2);
        assertEquals(List.of(true, true), results);
        assertEquals(1, FunctionConfig.instance().getPosInfo("banner-1").size());
    }

    @Test
    public void anAdLoadedBeforeInitEndsWaitsAndLoadsAfterIt() throws Exception {
        positions("{\"posId\": \"banner-1\", \"posPlatform\": \"channel\", \"platformPosId\": \"ch-1\"}");
        initSdk();
        // Both loads are made while init still runs, so nothing is reported yet; after init each
        // loads and shows, giving loaded and show twice.
        banner("banner-1").loadAd();
        banner("banner-1").loadAd();
        assertTrue(events.isEmpty());
        waitFor(() -> events.size() == 4);
        assertEquals(List.of("loaded", "show", "loaded", "show"), events);
        assertEquals("兼职推荐", shownText());
    }

    @Test
    public void anAdLoadedAfterAFailedInitFails() throws Exception {
        // No config is published, so init fails and a load afterwards reports code 100 at once.
        initSdk();
        waitFor(() -> !ApiManager.isInitRunning());
        banner("banner-1").loadAd();
        assertEquals(List.of("failed 100 init error"), events);
    }

    @Test
    public void theWaterfallSkipsFailingAndUnknownPlatformsToTheNext() throws Exception {
        // Position b lists, in order, an entry with an empty id, an unknown platform, a channel id
        // with no ad and a working entry, so the load must fall through three to show the fourth's
        // ad; c has only the failing entry.
        positions("{\"posId\": \"b\", \"posPlatform\": \"gdt\", \"platformPosId\": \"\"},"
            + "{\"posId\": \"b\", \"posPlatform\": \"other\", \"platformPosId\": \"x\"},"
            + "{\"posId\": \"b\", \"posPlatform\": \"channel\", \"platformPosId\": \"ch-none\"},"
            + "{\"posId\": \"b\", \"posPlatform\": \"gdt\", \"platformPosId\": \"g-2\"},"
            + "{\"posId\": \"c\", \"posPlatform\": \"gdt\", \"platformPosId\": \"\"}");
        initSdk();
        waitFor(() -> CustomApiConstant.getUrl("partner").startsWith(partnerUrl()));
        // The partner entry of channelUrl plus getAd/ and the app id.
        assertEquals(partnerUrl() + "getAd/demo-app", CustomApiConstant.getUrl("partner"));
        banner("b").loadAd();
        waitFor(() -> events.size() == 2);
        assertEquals("gdt ad g-2", shownText());
        banner("c").loadAd();
        // unknown fails at once with no config, c only after its platforms run out, which is why
        // unknown's failure comes first in events.
        banner("unknown").loadAd();
        waitFor(() -> events.size() == 4);
        assertEquals(List.of("loaded", "show", "failed 10 no config for posId unknown", "failed 10 all third ad no data"),
            events);
    }

    /** GroMore's part, as in the README: each adapter by its class name, loaded with a slot. */
    private MediationCustomBaseLoader adapter(String name, String slotId) throws Exception {
        // The adapter class is found by name in its package and built with its no-arg constructor.
        return load((MediationCustomBaseLoader) Class.forName("cn.zallazo.admin.gromore." + name)
            .getDeclaredConstructor().newInstance(), name, slotId);
    }

    private MediationCustomBaseLoader load(MediationCustomBaseLoader adapter, String name, String slotId) {
        adapter.setListener(new MediationCustomBaseLoader.Listener() {
            public void onLoadSuccess(double ecpm) {
                events.add(name + " loaded");
            }

            public void onLoadFail(int code, String message) {
                events.add(name + " failed " + message);
            }

            public void onAdEvent(String event) {
                events.add(name + " " + event);
            }
        });
        // The slot id is the SDK position the adapter loads; the custom JSON carries the skip_time
        // of 3 the splash test relies on.
        adapter.load(activity, new AdSlot.Builder().build(), new MediationCustomServiceConfig(slotId, "{\"skip_time\": 3}"));
        return adapter;
    }

    @Test
    public void eachGroMoreAdapterReportsItsLoad() throws Exception {
        positions("{\"posId\": \"banner-1\", \"posPlatform\": \"channel\", \"platformPosId\": \"ch-1\"},"
            + "{\"posId\": \"splash-1\", \"posPlatform\": \"channel\", \"platformPosId\": \"ch-1\"},"
            + "{\"posId\": \"native-1\", \"posPlatform\": \"gdt\", \"platformPosId\": \"g-1\"}");
        initSdk();
        waitFor(AdSdk::isInitSuccess);
        adapter("CustomerBannerLoader", "banner-1");
        adapter("CustomerSplashLoader", "splash-1");
        // The interstitial and native adapters share native-1, whose only entry is a third-party
        // id, and both still report a load.
        adapter("CustomInterstitialLoader", "native-1");
        adapter("CustomNativeLoader", "native-1");
        CustomNativeLoader feed = new CustomNativeLoader();
        // With express render off the feed loader keeps a native ad object, whose title comes from
        // the channel ad.
        feed.setExpressRender(false);
        load(feed, "feed", "banner-1");
        waitFor(() -> events.size() == 5);
        assertTrue(events.containsAll(List.of("CustomerBannerLoader loaded", "CustomerSplashLoader loaded",
            "CustomInterstitialLoader loaded", "CustomNativeLoader loaded", "feed loaded")));
        assertEquals("兼职推荐", feed.mFeedNativeAd.getTitle());
        // Registering the container for interaction reports a show as the sixth event.
        feed.mFeedNativeAd.registerViewForInteraction(container);
        assertEquals("feed show", events.get(5));
    }

    @Test
    public void theSplashAdapterShowsInGroMoresContainerAndClosesAfterItsSkipTime() throws Exception {
        positions("{\"posId\": \"splash-1\", \"posPlatform\": \"channel\", \"platformPosId\": \"ch-1\"}");
        initSdk();
        waitFor(AdSdk::isInitSuccess);
        CustomerSplashLoader splash = (CustomerSplashLoader) adapter("CustomerSplashLoader", "splash-1");
        waitFor(() -> !events.isEmpty());
        // Loading alone adds no view; showAd must be given a container before show and then close
        // follow.
        assertEquals(0, container.getChildCount());
        splash.showAd(container);
        TestBackend.idleUntil(() -> events.size() == 3);
        assertEquals(List.of("CustomerSplashLoader loaded", "CustomerSplashLoader show", "CustomerSplashLoader close"),
            events);
    }

    @Test
    public void theBannerAdapterSendsItsBidResultAndIsReleasedWithItsActivity() throws Exception {
        positions("{\"posId\": \"banner-1\", \"posPlatform\": \"channel\", \"platformPosId\": \"ch-1\"}");
        initSdk();
        waitFor(AdSdk::isInitSuccess);
        CustomerBannerLoader banner = (CustomerBannerLoader) adapter("CustomerBannerLoader", "banner-1");
        waitFor(() -> !events.isEmpty());
        // A win at 15.7 is sent to the backend as a notice with the price 15, the fraction
        // dropped.
        banner.receiveBidResult(true, 15.7, 0, null);
        waitFor(() -> Files.exists(backend.dataDir.resolve("adsdk_notices.json")));
        assertTrue(Files.readString(backend.dataDir.resolve("adsdk_notices.json"))
            .contains("{\"posId\":\"banner-1\",\"type\":\"win\",\"price\":\"15\",\"appId\":\"demo-app\"}"));
        assertEquals(MediationConstant.AdIsReadyStatus.AD_IS_READY, banner.isReadyCondition());
        // Destroying the activity releases the adapter, so it is no longer ready.
        controller.pause().stop().destroy();
        assertFalse(banner.isReadyCondition() == MediationConstant.AdIsReadyStatus.AD_IS_READY);
    }
}
