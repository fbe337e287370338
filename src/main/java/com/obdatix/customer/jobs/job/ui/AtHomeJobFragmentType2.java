/*
 * Adds to the shared at-home job screen a row of three image entries and a job list that loads by
 * page. showRes picks up to three jump targets with images and loads them. The click listeners and
 * onExposedViewsChanged then report clicks and exposures through one shared TraceData, each event
 * with its own index. jobPage counts the next page to request. It rises after each load that still
 * has more pages and goes back to 1 in performAll.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import app.config.common.data.trace.EventTracker;
import app.config.common.track.event.EventEntityFactory;
import app.config.common.track.TrackerHolder;
import app.config.common.util.DensityUtils;
import app.config.common.util.ListUtils;
import app.config.common.util.StatusBarUtils;
import app.config.router.core.jump.helper.JumpHelper;
import app.config.jobs.module.job.callback.HolderCallBack;
import app.core.image.ImageLoaderHolder;
import app.lib.tracker.auto.click.core.ClickTracker;

import java.util.List;

public class AtHomeJobFragmentType2 extends CommonAtHomeJobFragment {
    public ConstraintLayout tofuLayout;
    public ImageView tofuImage1;
    public ImageView tofuImage2;
    public ImageView tofuImage3;
    public JumpEntity tofuJump1;
    public JumpEntity tofuJump2;
    public JumpEntity tofuJump3;
    /**
     * Trace of the three image entries, shared by them: each event sets its own index.
     */
    public TraceData tofuTraceData = new TraceData(1030L, 1002L, -1L);

    /**
     * Next page that requestJobList asks for; it starts at 1.
     */
    public int jobPage = 1;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_home_type2;
    }

    @Override
    public void initViews(View rootView) {
        // Computed before super.initViews; top is the status bar plus 160dp, so a 72px status bar
        // at 3x density gives 72 + 480 = 552px, and the rect reaches the screen's bottom-right
        // corner.
        listAreaRect = new Rect(0, StatusBarUtils.getStatusBarHeight(hostActivity) + DensityUtils.dp2px(hostActivity, 160),
                DensityUtils.getScreenWidths(hostActivity), DensityUtils.getScreenHeights(hostActivity));
        super.initViews(rootView);
        // Converts the screen width from pixels to dp, so itemWidth is in dp.
        itemWidth = DensityUtils.px2dp(hostActivity, DensityUtils.getScreenWidth(hostActivity));
        tofuLayout = rootView.findViewById(R.id.cl_tofu);
        tofuImage1 = rootView.findViewById(R.id.iv_tofu_1);
        tofuImage2 = rootView.findViewById(R.id.iv_tofu_2);
        tofuImage3 = rootView.findViewById(R.id.iv_tofu_3);
        titleView.setText(hostActivity.getString(R.string.at_home_head_title_type2, hostActivity.getString(R.string.app_short_name)));
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        tofuImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (getTofuJump1() != null) {
                    JumpHelper.jump(v.getContext(), getTofuJump1());
                    // The shared trace is reset and given this slot's jump before the event is
                    // built, so no data from another slot leaks in; the slot index 0, 1 or 2 goes
                    // in as a separate argument.
                    tofuTraceData.setPositionThi(-1L);
                    tofuTraceData.setJumpTrace(getTofuJump1());
                    TrackerHolder.tracker.trackerClickEvent(EventEntityFactory.getEventEntity(tofuTraceData, Integer.valueOf(0)));
                }
            }
        });

        tofuImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (getTofuJump2() != null) {
                    JumpHelper.jump(v.getContext(), getTofuJump2());
                    tofuTraceData.setPositionThi(-1L);
                    tofuTraceData.setJumpTrace(getTofuJump2());
                    TrackerHolder.tracker.trackerClickEvent(EventEntityFactory.getEventEntity(tofuTraceData, Integer.valueOf(1)));
                }
            }
        });

        tofuImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (getTofuJump3() != null) {
                    JumpHelper.jump(v.getContext(), getTofuJump3());
                    tofuTraceData.setPositionThi(-1L);
                    tofuTraceData.setJumpTrace(getTofuJump3());
                    TrackerHolder.tracker.trackerClickEvent(EventEntityFactory.getEventEntity(tofuTraceData, Integer.valueOf(2)));
                }
            }
        });

        // Each call to getTrackData and getSignTrackData builds a new TraceData and stores it in
        // the inherited field, replacing the one held before.
        jobAdapter.registerHolderCallBack(1, new HolderCallBack() {
            @Override
            public TraceData getTrackData() {
                listTraceData = new TraceData();
                listTraceData.setPositionFir(1030L);
                listTraceData.setPositionSec(1001L);
                return listTraceData;
            }

            @Override
            public boolean isSignOpen() {
                return signOpen;
            }

            @Override
            public void onSignClick(WorkEntity jobEntry, CommonJobVH holder) {
                handleSignClick(jobEntry, holder);
            }

            @Override
            public TraceData getSignTrackData() {
                signTraceData = new TraceData();
                signTraceData.setPositionFir(1030L);
                signTraceData.setPositionSec(1003L);
                return signTraceData;
            }

        });
    }

    private JumpEntity getTofuJump1() {
        return tofuJump1;
    }

    private JumpEntity getTofuJump2() {
        return tofuJump2;
    }

    private JumpEntity getTofuJump3() {
        return tofuJump3;
    }


    @Override
    public void reShow() {
        super.reShow();
        if (cityLayout != null) {
            EventTracker.instance.traceExposureEvent(cityTraceData);
        }
        if (searchLayout != null) {
            EventTracker.instance.traceExposureEvent(searchTraceData);
        }
    }


    @Override
    public void showEmptyJobList() {
        showEmpty();
    }

    @Override
    public void showJobList(@NonNull List<WorkEntity> jobList, LocationResources locationResources, boolean isNoMore) {
        jobListAdapterHelper.setDatas(jobList, locationResources);
        // When the server says there are no more pages, the page counter stays put. Otherwise it
        // moves on: after a first page that is not the last, jobPage goes from 1 to 2, and
        // requestJobList next asks for page 2.
        if (isNoMore) {
            jobAdapter.loadMoreEnd();
        } else {
            jobAdapter.loadMoreComplete();
            jobPage++;
        }
    }

    @Override
    public void showMoreJobList(@NonNull List<WorkEntity> jobList, boolean isNoMore) {
        jobListAdapterHelper.addDatas(jobList);
        if (isNoMore) {
            jobAdapter.loadMoreEnd();
        } else {
            jobAdapter.loadMoreComplete();
            jobPage++;
        }
    }

    @Override
    public void requestJobList() {
        presenter.loadMoreJobList(jobPage);
    }

    @Override
    public void showRes(List<JumpEntity> topJumps, List<JumpEntity> jumps, List<JumpEntity> categoryJumps, JumpEntity batchJump) {
        super.showRes(topJumps, jumps, categoryJumps, batchJump);
        // With the feature entry off or fewer than three jumps, the row is hidden and the old
        // tofuJump fields are kept.
        if (!showFeatureEntry || ListUtils.isEmpty(jumps) || jumps.size() < 3) {
            tofuLayout.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < jumps.size(); i++) {
            JumpEntity jumpEntity = jumps.get(i);
            // A jump with no image is skipped, but the slot still comes from its index i. That
            // slot keeps its earlier jump and image, and the loop stops once index 2 is handled.
            if (TextUtils.isEmpty(jumpEntity.image)) {
                continue;
            }
            if (i == 0) {
                tofuJump1 = jumpEntity;
                ImageLoaderHolder.getLoader().displayRoundCornersImage(tofuImage1, jumpEntity.image, DensityUtils.dp2px(hostActivity, 8), 0);
            } else if (i == 1) {
                tofuJump2 = jumpEntity;
                ImageLoaderHolder.getLoader().displayRoundCornersImage(tofuImage2, jumpEntity.image, DensityUtils.dp2px(hostActivity, 8), 0);
            } else if (i == 2) {
                tofuJump3 = jumpEntity;
                ImageLoaderHolder.getLoader().displayRoundCornersImage(tofuImage3, jumpEntity.image, DensityUtils.dp2px(hostActivity, 8), 0);

                break;
            }
        }
        // The three image views are registered under their ids, so the scroll listener can report
        // them to onExposedViewsChanged.
        tofuLayout.setVisibility(View.VISIBLE);
        appBarTraceListener.registerView(R.id.iv_tofu_1, tofuImage1);
        appBarTraceListener.registerView(R.id.iv_tofu_2, tofuImage2);
        appBarTraceListener.registerView(R.id.iv_tofu_3, tofuImage3);
    }


    @Override
    public void performAll() {
        super.performAll();
        // Resets paging after the parent has run, so the next load starts again from page 1.
        jobPage = 1;

    }


    @Override
    public void onExposedViewsChanged(@NonNull List<Integer> exposedIds) {
        super.onExposedViewsChanged(exposedIds);
        // Each exposed slot reports its own event. When a slot has no jump, the shared trace keeps
        // the jump trace last set on it.
        if (exposedIds.contains(R.id.iv_tofu_1)) {
            tofuTraceData.setPositionThi(-1L);
            if (getTofuJump1() != null) {
                tofuTraceData.setJumpTrace(getTofuJump1());

            }
            TrackerHolder.tracker.trackerExposureEvent(EventEntityFactory.getEventEntity(tofuTraceData, Integer.valueOf(0)));

        }
        if (exposedIds.contains(R.id.iv_tofu_2)) {
            tofuTraceData.setPositionThi(-1L);
            if (getTofuJump2() != null) {
                tofuTraceData.setJumpTrace(getTofuJump2());

            }
            TrackerHolder.tracker.trackerExposureEvent(EventEntityFactory.getEventEntity(tofuTraceData, Integer.valueOf(1)));
        }
        if (exposedIds.contains(R.id.iv_tofu_3)) {
            tofuTraceData.setPositionThi(-1L);
            if (getTofuJump3() != null) {
                tofuTraceData.setJumpTrace(getTofuJump3());

            }
            TrackerHolder.tracker.trackerExposureEvent(EventEntityFactory.getEventEntity(tofuTraceData, Integer.valueOf(2)));
        }
    }
}
