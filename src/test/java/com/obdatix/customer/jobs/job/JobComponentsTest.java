/*
 * Robolectric tests for several job-list pieces, run on a plain Activity with a TestBackend rule.
 * They cover the recommend adapter's map from a tracking key to the view and jump data now bound
 * at a position, the GPS tips bar's two click callbacks, and the simple dialog's buttons. They
 * also cover a Gson round trip of a home-page module entry. The adapter test first loads the
 * switch config from the backend and waits for AppSwitchConfig.readyFlag, so that binding sees the
 * loaded switches.
 */
package com.obdatix.customer.jobs.job;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.adapter.RecommendAdapter;
import com.obdatix.customer.jobs.job.component.OpenGpsTips;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.AppSwitchConfig;
import testing.TestBackend;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class JobComponentsTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void recommendAdapterKeepsTheViewNowShowingEachPosition() throws Exception {
        // The switch value is served by the backend and read asynchronously, hence the wait on
        // readyFlag before any binding.
        backend.data("switches.json", "{'63':'1'}");
        TestBackend.idleUntil(AppSwitchConfig.readyFlag::get);
        List<WorkEntity> jobs = new Gson().fromJson("[{'partJobId':5,'title':'a'},{'partJobId':6,'title':'b','specialJobType':1},{'partJobId':7}]",
                new TypeToken<List<WorkEntity>>() { }.getType());
        RecommendAdapter adapter = new RecommendAdapter(activity, jobs, new TrackPositionIdEntity(10, 20));
        FrameLayout parent = new FrameLayout(activity);
        // Two holders are bound to the same position to check that the map keeps only the latest
        // view for that position.
        CommonJobVH first = adapter.onCreateViewHolder(parent, 0);
        CommonJobVH second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 1);
        adapter.onBindViewHolder(second, 1);
        // This is the key the adapter uses for position 1 under track ids 10 and 20. It must point
        // at the second holder, so a rebind replaces the earlier entry.
        assertSame(second.itemView, adapter.viewDataMap.get("10201001").view);
        assertEquals(6, adapter.viewDataMap.get("10201001").jumpEntity.businessId);
        // The jump data comes from the job at position 1 (partJobId 6), and its remark carries
        // only specialJobType as JSON.
        assertEquals("{\"specialJobType\":1}", adapter.viewDataMap.get("10201001").jumpEntity.remark);
        assertEquals(View.GONE, second.itemView.findViewById(R.id.tv_sign).getVisibility());
    }

    @Test
    public void gpsTipsReportTheirTwoActions() {
        OpenGpsTips tips = new OpenGpsTips(activity);
        List<String> heard = new ArrayList<>();
        tips.setOnClickListener(new OpenGpsTips.OnClickListener() {
            public void jumpOpenGps() {
                heard.add("gps");
            }

            public void close() {
                heard.add("close");
            }
        });
        tips.findViewById(R.id.tips_ll).performClick();
        tips.findViewById(R.id.close_fl).performClick();
        assertEquals("[gps, close]", heard.toString());
    }

    @Test
    public void simpleDialogButtonsDismissOrTellTheirListener() {
        QTSimpleDialog dialog = new QTSimpleDialog(activity);
        dialog.show();
        List<Integer> which = new ArrayList<>();
        // The first argument is null, yet cancel still dismisses below. The listener receives 1
        // for the commit button, and commit leaves the dialog open.
        dialog.setClickListener(null, (d, w) -> which.add(w));
        dialog.getTvCommit().performClick();
        assertEquals("[1]", which.toString());
        assertTrue(dialog.isShowing());
        dialog.getTvCancel().performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homePageModuleGoesThroughItsAdapter() {
        Gson gson = new Gson();
        HomePageModleEntry entry = gson.fromJson("{'type':'banner','data':{'items':[1,2]},'other':3}", HomePageModleEntry.class);
        assertEquals("banner", entry.type);
        // The output holds only type and data, so the extra 'other' key read from the input is not
        // carried through.
        assertEquals("{\"type\":\"banner\",\"data\":{\"items\":[1,2]}}", gson.toJson(entry));
    }
}
