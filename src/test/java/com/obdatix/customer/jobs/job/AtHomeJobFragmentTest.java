/*
 * Drives AtHomeJobFragmentType2 inside a bare FragmentActivity against TestBackend data files. The
 * tests cover the paged job list with refresh and an empty state, the popup sequence (cash
 * subsidy, then the activity popup, then the recommended-job layer) with its once-a-day memory,
 * signing up for a job with a missing, stale or valid login, and the app bar entries with their
 * EventTracker logs. Responses are written before start, and asynchronous loads are awaited with
 * TestBackend.idleUntil rather than fixed delays. host always holds the most recent activity
 * controller, so a test can pause it.
 */
package com.obdatix.customer.jobs.job;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galrarel.customer.LoadingActivity;
import com.google.gson.Gson;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType2;
import com.obdatix.mobile.platform.api.entity.UserMode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import app.config.AppSwitchConfig;
import app.config.jobs.home.job.popup.ActivityPopupWindow;
import app.config.jobs.home.job.popup.CashSubsidyPopupWindow;
import app.login.LoginActivity;
import app.login.UserInfoUpdateProvider;
import testing.TestBackend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtHomeJobFragmentTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Replaced on every call to start. Earlier activities are not torn down, so their popups and
     * preferences remain visible to later starts.
     */
    private ActivityController<FragmentActivity> host;

    /**
     * Builds an array of n jobs whose ids and titles run from 1 to n, with only ids 1 and 2 marked
     * recommend. For example, jobs(3) gives recommend true, true, false.
     */
    private static String jobs(int n) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= n; i++) {
            json.append(i > 1 ? "," : "").append("{'partJobId':").append(i).append(",'title':'职位").append(i)
                    .append("','distance':'线上','recommend':").append(i <= 2).append('}');
        }
        return json.append(']').toString();
    }

    /** A picture the backend serves; its URL. */
    private String image(String name) throws Exception {
        // Writes the image bytes under h5/ in the backend's data directory and returns the file's
        // URL under the app.api.baseUrl property, where the backend serves h5/ files.
        Path file = backend.dataDir.resolve("h5/" + name);
        Files.createDirectories(file.getParent());
        Files.write(file, Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        return System.getProperty("app.api.baseUrl") + name;
    }

    /**
     * Waits until the first refresh has ended and the adapter has items. getItemCount also counts
     * the empty-state row, which is why an empty list still gets past this wait.
     */
    private AtHomeJobFragmentType2 start() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        AtHomeJobFragmentType2 page = new AtHomeJobFragmentType2();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TestBackend.idleUntil(() -> !page.refreshLayout.isRefreshing() && page.jobAdapter.getItemCount() > 0);
        return page;
    }

    /**
     * Scrolling to the last data row asks for the next page, and the helper then waits until the
     * data count reaches expected.
     */
    private static void loadMore(AtHomeJobFragmentType2 page, int expected) {
        page.jobRecyclerView.scrollToPosition(page.jobAdapter.getDataCount() - 1);
        TestBackend.idleUntil(() -> page.jobAdapter.getDataCount() == expected);
    }

    /** Scrolls the list until the recommended-job layer comes up over the page. */
    private static Fragment scrollUntilTheLayer(AtHomeJobFragmentType2 page) {
        // Scrolls one pixel per idle step until the "recommend_job" child fragment has been added.
        TestBackend.idleUntil(() -> {
            page.jobRecyclerView.scrollBy(0, 1);
            return page.getChildFragmentManager().findFragmentByTag("recommend_job") != null;
        });
        return page.getChildFragmentManager().findFragmentByTag("recommend_job");
    }

    private static View row(AtHomeJobFragmentType2 page, int position) {
        return page.jobRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("EventTracker").stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Stores a user with the given token through UserInfoUpdateProvider, the same way a login
     * response would be stored.
     */
    private static void login(String token) {
        Application app = RuntimeEnvironment.getApplication();
        new UserInfoUpdateProvider().updateUserInfo(app, new Gson().fromJson("{'token':'" + token + "'}", UserMode.class));
    }

    @Test
    public void showsTheFirstPageAndLoadsTheNextOnesUntilTheLast() throws Exception {
        backend.data("jobs.json", jobs(25));
        String img = image("img/a.png");
        backend.data("home.json", "{'floatRes':[{'image':'" + img + "'},{'image':'" + img + "'},{'image':'" + img + "'}],"
                + "'categoryRes':[{'title':'a'},{'title':'b'},{'title':'c'},{'title':'d'},{'title':'e'},{'title':'f'}],"
                + "'searches':[{'name':'在家打字'}]}");
        AtHomeJobFragmentType2 page = start();
        // A page holds 10 jobs, so 25 jobs arrive as 10, 20 and then 25. Only 5 of the 6
        // categories are listed, three float images make the tofu row visible, and the first
        // search word fills the switcher.
        assertEquals(10, page.jobAdapter.getDataCount());
        assertEquals("职位1", text(row(page, 0), R.id.tv_job_title));
        assertEquals(5, page.categoryAdapter.getItemCount());
        assertEquals(View.VISIBLE, page.tofuLayout.getVisibility());
        assertEquals("在家打字", page.searchSwitchLayout.getSearchText());

        loadMore(page, 20);
        page.jobRecyclerView.scrollToPosition(19);
        TestBackend.idleUntil(() -> page.jobRecyclerView.findViewHolderForAdapterPosition(19) != null);
        assertEquals("职位20", text(row(page, 19), R.id.tv_job_title));
        loadMore(page, 25);
        // Asking again at 25 adds nothing, and getItemCount equals the data count, so no extra row
        // follows the last page.
        loadMore(page, 25);
        assertEquals(25, page.jobAdapter.getItemCount());

        backend.data("jobs.json", jobs(3));
        // Refresh replaces the list with the new 3 jobs and resets jobPage to 1.
        page.onRefresh();
        TestBackend.idleUntil(() -> page.jobAdapter.getDataCount() == 3);
        assertEquals(3, page.jobAdapter.getDataCount());
        assertEquals(1, page.jobPage);
    }

    @Test
    public void anEmptyListShowsTheEmptyViewUntilJobsCome() throws Exception {
        backend.data("jobs.json", "[]");
        AtHomeJobFragmentType2 page = start();
        assertEquals(0, page.jobAdapter.getDataCount());
        // The empty view is the recycler's first child, and its second child holds the message.
        assertEquals("暂无职位", ((TextView) ((ViewGroup) page.jobRecyclerView.getChildAt(0)).getChildAt(1)).getText().toString());

        backend.data("jobs.json", jobs(2));
        page.onRefresh();
        TestBackend.idleUntil(() -> page.jobAdapter.getDataCount() == 2);
        assertEquals("职位2", text(row(page, 1), R.id.tv_job_title));
    }

    @Test
    public void popupsComeInOrderOnceADayThenTheRecommendedJobs() throws Exception {
        backend.data("jobs.json", jobs(12));
        // showAct true makes the cash subsidy popup eligible, and the activity popup's jumpKey
        // leads to LoadingActivity.
        backend.data("cash_subsidy.json", "{'showAct':true,'popUpImg':'" + image("img/subsidy.png") + "'}");
        backend.data("activity_popups.json", "[{'image':'" + image("img/activity.png") + "','jumpKey':'/main/loading'}]");
        start();
        // The first start shows only the cash subsidy. Dismissing it lets the next start move on
        // to the activity popup.
        TestBackend.idleUntil(() -> popup() != null);
        assertTrue(popup() instanceof CashSubsidyPopupWindow && popup().isShowing());
        popup().dismiss();

        AtHomeJobFragmentType2 second = start();
        TestBackend.idleUntil(() -> popup() instanceof ActivityPopupWindow);
        PopupWindow activityPopup = popup();
        assertTrue(activityPopup.isShowing());
        // Tapping the image dismisses the popup and opens the page named by its jumpKey.
        activityPopup.getContentView().findViewById(R.id.iv_popup_image).performClick();
        assertFalse(activityPopup.isShowing());
        assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Once the popups are done, scrolling brings up the recommended-job layer, and pausing the
        // host removes it.
        Fragment layer = scrollUntilTheLayer(second);
        assertTrue(layer.isAdded());
        host.pause();
        TestBackend.idleUntil(() -> !layer.isAdded());
        assertFalse(layer.isAdded());

        AtHomeJobFragmentType2 third = start();
        // The condition never holds, so this call only lets pending work run. Afterwards the
        // latest popup is still the old activity popup and no recommended-job provider has been
        // created, because each of the three was already shown that day.
        TestBackend.idleUntil(() -> false);
        assertSame(activityPopup, popup());
        assertNull(third.recommendJobProvider);

        // Setting all three day keys to a past date makes the sequence start over with the cash
        // subsidy.
        for (String day : new String[] {"subsidy_dialog_day", "activityDialogTime", "recommend_job_dialog_day"}) {
            SPUtil.setStringPopupValue(RuntimeEnvironment.getApplication(), day, "2000-01-01");
        }
        start();
        TestBackend.idleUntil(() -> popup() instanceof CashSubsidyPopupWindow);
        assertTrue(popup().isShowing());
    }

    @Test
    public void aFailedPopupImageOrAHiddenSubsidyGoesOnToTheNextStep() throws Exception {
        // With switch 56 set to 1, the test expects no cash subsidy popup. readyFlag makes sure
        // the switches have loaded before the page starts.
        backend.data("switches.json", "{'56':'1'}");
        TestBackend.idleUntil(AppSwitchConfig.readyFlag::get);
        backend.data("jobs.json", jobs(12));
        backend.data("cash_subsidy.json", "{'showAct':true,'popUpImg':'" + image("img/subsidy.png") + "'}");
        // This image file is never written, so the activity popup's image fails to load and the
        // sequence moves on to the layer without showing any popup.
        backend.data("activity_popups.json", "[{'image':'" + System.getProperty("app.api.baseUrl") + "img/none.png'}]");
        AtHomeJobFragmentType2 page = start();
        assertTrue(scrollUntilTheLayer(page).isAdded());
        assertNull(popup());
    }

    @Test
    public void signOpensLoginWhenLoggedOutAndMarksTheRowOnceSigned() throws Exception {
        backend.data("jobs.json", jobs(3));
        // Only the token session-1 is known to the backend, so session-gone behaves as an expired
        // login.
        backend.data("users.json", "{'13812345678':{'token':'session-1'}}");
        AtHomeJobFragmentType2 page = start();
        // While logged out, sign opens LoginActivity and logs its click.
        row(page, 0).findViewById(R.id.tv_sign).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(logged("click 1030-1003"));

        // With an unknown token, the sign request ends with the login toast and the row keeps its
        // label.
        login("session-gone");
        row(page, 0).findViewById(R.id.tv_sign).performClick();
        TestBackend.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("报名", text(row(page, 0), R.id.tv_sign));

        login("session-1");
        // A valid sign marks only the tapped row: it shows the signed label and is disabled, while
        // row 0 stays unsigned until it is signed itself.
        row(page, 1).findViewById(R.id.tv_sign).performClick();
        TestBackend.idleUntil(() -> "已报名".equals(text(row(page, 1), R.id.tv_sign)));
        assertEquals("已报名", text(row(page, 1), R.id.tv_sign));
        assertFalse(row(page, 1).findViewById(R.id.tv_sign).isEnabled());
        assertEquals("报名", text(row(page, 0), R.id.tv_sign));
        row(page, 0).findViewById(R.id.tv_sign).performClick();
        TestBackend.idleUntil(() -> "已报名".equals(text(row(page, 0), R.id.tv_sign)));
    }

    @Test
    public void appBarEntriesOpenTheirPagesAndAreTracked() throws Exception {
        backend.data("jobs.json", jobs(3));
        backend.data("home.json", "{'floatRes':[{'image':'" + image("img/a.png") + "','jumpKey':'/main/loading','businessId':7},"
                + "{'image':'x'},{'image':'y'}],'searches':[{'name':'在家打字'}]}");
        AtHomeJobFragmentType2 page = start();
        // Waits for the exposure logs that the app bar entries emit once they are shown.
        TestBackend.idleUntil(() -> logged("exposure 103010023"));
        assertTrue(logged("exposure 1030-1001-1"));

        page.searchLayout.performClick();
        Intent search = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("在家打字", search.getStringExtra("searchValue"));

        // tofuImage1 is the first float entry, whose jumpKey opens LoadingActivity and logs its
        // click.
        page.tofuImage1.performClick();
        assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(logged("click 103010021"));

        // The complaint icon shows a toast, while the city entry and a job row are only checked
        // through their click logs.
        page.complaintIcon.performClick();
        assertEquals("在线客服", ShadowToast.getTextOfLatestToast());
        page.cityLayout.performClick();
        assertTrue(logged("click 1001-1001-100"));
        row(page, 2).performClick();
        assertTrue(logged("click 1030-1001"));
    }
}
