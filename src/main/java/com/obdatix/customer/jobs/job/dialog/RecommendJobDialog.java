/*
 * Lists the given jobs with RecommendAdapter over the page and hands every sign tap straight to
 * the callback's handleSignClick; the close row dismisses the dialog. Its inputs sit in plain
 * fields, so they last only as long as this instance.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.RecommendAdapter;

import java.util.List;

import app.shared.platform.api.callback.recommend.RecommendJobCallback;

/**
 * The recommended-job layer: a list of jobs over the page, whose sign buttons sign up through the
 * page.
 */
public class RecommendJobDialog extends DialogFragment {
    private List<WorkEntity> jobs;
    private TrackPositionIdEntity trackPosition;
    private RecommendJobCallback callback;

    /**
     * The fields are set directly rather than through arguments, so an instance the system
     * recreates has them all null and takes the early exit in onCreateView.
     */
    public static RecommendJobDialog newInstance(List<WorkEntity> jobs, TrackPositionIdEntity trackPosition, RecommendJobCallback callback) {
        RecommendJobDialog dialog = new RecommendJobDialog();
        dialog.jobs = jobs;
        dialog.trackPosition = trackPosition;
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (jobs == null) {
            // Brought back by the system without its jobs: nothing to show.
            dismissAllowingStateLoss();
            // Returning before inflating keeps the adapter from getting a null list.
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_recommend_job, container, false);
        RecyclerView list = view.findViewById(R.id.rv_recommend_job);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecommendAdapter adapter = new RecommendAdapter(requireContext(), jobs, trackPosition);
        // The method reference reads the callback now, so a null callback throws here rather than
        // at the first tap.
        adapter.setOnSignClickListener(callback::handleSignClick);
        list.setAdapter(adapter);
        view.findViewById(R.id.tv_recommend_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
