/*
 * Renders two job-detail fragment layouts, type 4 and type 5, from the backend's job_details.json
 * and checks which rows show and what text they hold. show() passes the job id in the arguments
 * and attaches the fragment to a fresh activity. It then waits until workDetail is set or a toast
 * appears. That lets a fully filled job (id 1), a sparse job (id 2) and an unknown id (3) each be
 * checked the same way.
 */
package com.obdatix.customer.jobs.job;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obdatix.customer.jobs.job.ui.CommonWorkDetailFragment;
import com.obdatix.customer.jobs.job.ui.NormalWorkDetailFragmentType4;
import com.obdatix.customer.jobs.job.ui.NormalWorkDetailFragmentType5;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.TestBackend;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WorkDetailFragmentTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void jobs() throws Exception {
        // Job 1 fills every row, and of its three pictures one has pictureType 1; job 2 has only a
        // title and c2, so its optional sections should hide.
        backend.data("job_details.json", "[{'partJobId':1,'title':'促销员','company':{'name':'甲公司','companyType':1},"
                + "'sexRequire':{'key':'1'},'diploma':4,'needHealth':true,'needHeight':true,'heightRequire':'165cm',"
                + "'users':[{}],'entryCount':12,'c2':5,'addressDetail':'中心广场1号','distance':{'distance':'2.5km'},"
                + "'jobDateDesc':'周末','jobTime':'9:00-18:00','jobPictures':[{'pictureType':0,'picture':'http://127.0.0.1:9/a.png'},"
                + "{'pictureType':1,'picture':'x'},{'pictureType':0,'picture':'http://127.0.0.1:9/b.png'}]},"
                + "{'partJobId':2,'title':'问卷','c2':5}]");
    }

    private static <T extends CommonWorkDetailFragment> T show(T fragment, long partJobId) {
        Bundle args = new Bundle();
        args.putLong(CommonWorkDetailFragment.KEY_PART_JOB_ID, partJobId);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Either signal ends the wait: a loaded job sets workDetail, while an unknown id leaves it
        // null and shows the backend's message as a toast.
        TestBackend.idleUntil(() -> fragment.workDetail != null || ShadowToast.getLatestToast() != null);
        return fragment;
    }

    private static void assertShown(boolean shown, View... views) {
        for (View view : views) {
            // Hidden must mean GONE, so a view left INVISIBLE fails this check.
            assertEquals(shown ? View.VISIBLE : View.GONE, view.getVisibility());
        }
    }

    @Test
    public void type4ShowsTheRowsOfEachJob() {
        NormalWorkDetailFragmentType4 page = show(new NormalWorkDetailFragmentType4(), 1);
        assertEquals("促销员", page.titleText.getText().toString());
        assertEquals("甲公司", page.companyNameText.getText().toString());
        // The four requirement texts are joined so that one string checks both their contents and
        // the separator each one carries.
        assertEquals("限男生 | 本科及以上 | 需要健康证 | 165cm", "" + page.sexRequireText.getText()
                + page.diplomaText.getText() + page.healthText.getText() + page.heightText.getText());
        assertShown(true, page.companyLayout, page.companyAuthLayout, page.requirementLayout, page.timeLineView, page.safetyTips);
        assertEquals("中心广场1号 2.5km", page.addressText.getText() + " " + page.distanceText.getText());
        assertEquals("已有12人报名", page.enrollCountText.getText().toString());
        // Three pictures are seeded but only the two with pictureType 0 become children.
        assertEquals(2, page.imageContainer.getChildCount());
        // The details block must come before the tag row within workDetailLayout.
        assertTrue(page.workDetailLayout.indexOfChild(page.detailsContainer) < page.workDetailLayout.indexOfChild(page.tagLayout));

        page = show(new NormalWorkDetailFragmentType4(), 2);
        assertShown(false, page.companyLayout, page.requirementLayout, page.tagLayout, page.detailInfoLine);
        // Job 2 has no pictures, so the container is left empty.
        assertEquals(0, page.imageContainer.getChildCount());
    }

    @Test
    public void type5ShowsTheRowsOfEachJob() {
        NormalWorkDetailFragmentType5 page = show(new NormalWorkDetailFragmentType5(), 1);
        assertEquals("周末 9:00-18:00", page.jobDateText.getText() + " " + page.jobTimeText.getText());
        assertShown(true, page.companyLayout, page.workDateLayout, page.addressLayout, page.requirementInfoLayout, page.safetyTips);
        assertEquals("中心广场1号 2.5km", page.addressText.getText() + " " + page.distanceText.getText());
        assertEquals(2, page.imageContainer.getChildCount());

        page = show(new NormalWorkDetailFragmentType5(), 2);
        assertShown(false, page.companyLayout, page.workDateLayout, page.workTimeLayout, page.addressLayout,
                page.requirementInfoLayout, page.tagLayout);
    }

    @Test
    public void anUnknownJobShowsTheBackendsMessage() {
        NormalWorkDetailFragmentType4 page = show(new NormalWorkDetailFragmentType4(), 3);
        assertEquals(null, page.workDetail);
        // This message comes from the backend as a toast, and no detail is set.
        assertEquals("no job 3", ShadowToast.getTextOfLatestToast());
    }
}
