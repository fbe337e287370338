package com.obdatix.customer.jobs.job.provider;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.dialog.RecommendJobDialog;
import com.obdatix.mobile.platform.api.provider.IRecommendJobProvider;

import java.util.List;

import app.config.common.util.ListUtils;
import app.shared.platform.api.callback.recommend.RecommendJobCallback;

/**
 * The recommended-job layer of a job list page ("/job/recommend_job_dialog"): once the page has
 * its recommended jobs, the layer comes up over it when the user starts scrolling the list, at
 * most once a day, and goes when the page leaves sight.
 */
@Route(path = "/job/recommend_job_dialog")
public class RecommendJobProvider implements IRecommendJobProvider {
    private Context context;
    private RecommendJobCallback callback;
    private FragmentManager fragmentManager;
    private TrackPositionIdEntity trackPosition;
    private List<WorkEntity> jobs;
    private boolean pageVisible;
    private RecommendJobDialog dialog;

    @Override
    public void init(Context context) {
    }

    @Override
    public void initDialog(Context context, RecommendJobCallback callback, FragmentManager fragmentManager) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.fragmentManager = fragmentManager;
        jobs = null;
        dialog = null;
        pageVisible = false;
    }

    @Override
    public void showRecommendJob(List<WorkEntity> jobs) {
        this.jobs = jobs;
    }

    /** Shows the layer if it is due; false once it has nothing more to do today. */
    @Override
    public boolean onJobListStartScroll() {
        if (SPUtil.isShowRecommendJobDialogToday(context)) {
            return false;
        }
        if (ListUtils.isEmpty(jobs) || !pageVisible || fragmentManager.isStateSaved()) {
            return true;
        }
        dialog = RecommendJobDialog.newInstance(jobs, trackPosition, callback);
        dialog.show(fragmentManager, "recommend_job");
        SPUtil.setShowRecommendJobDialogToday(context);
        return false;
    }

    @Override
    public void onPageVisibleChanged(boolean showFloat) {
        pageVisible = showFloat;
        if (!showFloat && dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void setTrackPosition(long positionFir, long positionSec) {
        trackPosition = new TrackPositionIdEntity(positionFir, positionSec);
    }
}
