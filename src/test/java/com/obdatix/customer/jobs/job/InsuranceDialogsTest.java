/*
 * Exercises two insurance popups on a Robolectric FragmentActivity that is backed by a TestBackend
 * rule. Each test builds InsuranceData from inline JSON and shows a dialog. It then checks three
 * things: the pass record written to insurance_passes.json in the backend data dir, the intent the
 * main button starts, and whether the dialog still shows after the main looper's clock is
 * advanced. The after-apply dialog opens the link it is given and must close three seconds after
 * the click, or when the host activity comes back. The detail-page dialog builds its link from the
 * app id system property, and for bizType 1 it requires the privacy check before it closes.
 */
package com.obdatix.customer.jobs.job;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.dialog.InsuranceData;
import com.obdatix.customer.jobs.job.dialog.InsuranceDialogAfterApply;
import com.obdatix.customer.jobs.job.dialog.RecommendProductDialogInDetailPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import testing.TestBackend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsuranceDialogsTest {
    static {
        System.setProperty("app.insurance.alipayAppId", "2021000000000001");
    }

    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * JUnit makes a fresh instance per test, so every test gets its own resumed host; one test
     * drives its lifecycle further through this controller.
     */
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    /**
     * Records started activities; getNextStartedActivity consumes them in order, so null later
     * means nothing more was started.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * Only bizType varies: tests pass 0 for the plain path and 1 for the privacy-agreement path.
     * The single-quoted JSON parses because Gson's fromJson reads leniently.
     */
    private static InsuranceData data(int bizType) {
        return new Gson().fromJson("{'ruleId':'r9','bizType':" + bizType + ",'bizId':'b1','sceneConfig':{'insurancePopupMainBtn':'免费领取',"
                + "'insurancePopupSubBtn':'不需要'},'recommendProduct':{'insuranceProductSceneIdStr':'s2',"
                + "'insuranceConfig':{'appPopupMainTitle':'送你一份保障','appPopupSubTitle':'兼职意外险'}}}", InsuranceData.class);
    }

    private String passes() throws Exception {
        // The pass is written off the test thread, so this waits for the file to exist; reading
        // before that would throw.
        TestBackend.idleUntil(() -> Files.exists(backend.dataDir.resolve("insurance_passes.json")));
        return Files.readString(backend.dataDir.resolve("insurance_passes.json"));
    }

    private static void pass(long millis) {
        // Advances the main looper's fake clock and runs every task due by then, so delayed closes
        // happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private InsuranceDialogAfterApply afterApply() {
        InsuranceDialogAfterApply dialog = new InsuranceDialogAfterApply(host.get());
        dialog.setData("1001", data(0), "alipays://platformapi/startapp?appId=1");
        dialog.show();
        return dialog;
    }

    @Test
    public void afterApplySendsThePassOpensTheLinkAndClosesAfterThreeSeconds() throws Exception {
        InsuranceDialogAfterApply dialog = afterApply();
        assertEquals("送你一份保障", ((android.widget.TextView) dialog.findViewById(R.id.tv_main_title)).getText().toString());
        // The pass is expected as soon as the dialog shows, before any click, with scene code
        // baoming for this dialog.
        assertTrue(passes().contains("\"ruleId\":\"r9\"") && passes().contains("\"recommendSceneCode\":\"baoming\""));

        dialog.findViewById(R.id.stv_get_insurance).performClick();
        assertEquals("alipays://platformapi/startapp?appId=1", app.getNextStartedActivity().getDataString());
        // 2900 ms and then 200 ms bracket the three-second close: the dialog must still show at
        // 2.9 s and be gone by 3.1 s.
        pass(2900);
        assertTrue(dialog.isShowing());
        pass(200);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void afterApplyClosesWhenTheHostComesBack() {
        InsuranceDialogAfterApply dialog = afterApply();
        dialog.findViewById(R.id.stv_get_insurance).performClick();
        // With the host stopped, 5 s of looper time must not close the dialog; only the restart
        // and resume below close it.
        host.pause().stop();
        pass(5000);
        assertTrue(dialog.isShowing());
        host.restart().resume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void afterApplyWithNoAppForTheLinkDoesNotCrash() {
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so
        // this checks that the click survives that and the timer still closes the dialog.
        app.checkActivities(true);
        InsuranceDialogAfterApply dialog = afterApply();
        dialog.findViewById(R.id.stv_get_insurance).performClick();
        pass(3000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void detailPageSendsThePassAndOpensTheMiniProgram() throws Exception {
        RecommendProductDialogInDetailPage dialog = new RecommendProductDialogInDetailPage(host.get());
        dialog.setData("1001", data(0));
        dialog.show();
        // The detail page records its pass with scene code xiangqingye instead of baoming.
        assertTrue(passes().contains("\"recommendSceneCode\":\"xiangqingye\""));
        dialog.findViewById(R.id.fl_get_product).performClick();
        Intent intent = app.getNextStartedActivity();
        assertTrue(intent.getDataString().startsWith("alipays://platformapi/startapp?appId=2021000000000001&"));
        // The mini-program parameters arrive URL-encoded inside the query parameter, so they are
        // decoded first; the & on each side makes a check match a whole value, for example s2 but
        // not s20.
        String query = URLDecoder.decode(intent.getData().getQueryParameter("query"), StandardCharsets.UTF_8);
        assertTrue(query, query.contains("&insuranceProductSceneId=s2&") && query.contains("&partJobId=1001&"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void detailPageAsksForThePrivacyAgreementOfOtherProducts() {
        RecommendProductDialogInDetailPage dialog = new RecommendProductDialogInDetailPage(host.get());
        dialog.setData("1001", data(1));
        dialog.show();
        dialog.findViewById(R.id.fl_get_product).performClick();
        // With bizType 1, the first click only shows this toast and leaves the dialog open.
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_privacy_check).performClick();
        dialog.findViewById(R.id.fl_get_product).performClick();
        // After the privacy box is ticked the click closes the dialog, yet no activity is started,
        // unlike the bizType 0 path.
        assertFalse(dialog.isShowing());
        assertNull(app.getNextStartedActivity());
    }
}
