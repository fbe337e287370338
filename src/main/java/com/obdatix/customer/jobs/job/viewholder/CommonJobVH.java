package com.obdatix.customer.jobs.job.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;

import app.config.common.data.trace.EventTracker;
import app.config.jobs.module.job.callback.OnSignClickListener;

/**
 * A job row: its title and distance, and the sign button when signing from the list is open.
 */
public class CommonJobVH extends RecyclerView.ViewHolder {
    private final TextView title;
    private final TextView distance;
    private final TextView sign;
    private final boolean signOpen;
    private WorkEntity job;

    public CommonJobVH(ViewGroup parent, boolean signOpen, OnSignClickListener listener, TraceData trace, TraceData signTrace, String source) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_job, parent, false));
        this.signOpen = signOpen;
        title = itemView.findViewById(R.id.tv_job_title);
        distance = itemView.findViewById(R.id.tv_distance);
        sign = itemView.findViewById(R.id.tv_sign);
        sign.setOnClickListener(v -> {
            EventTracker.traceClickEvent(signTrace);
            if (listener != null) {
                listener.onSignClick(job, this);
            }
        });
    }

    public void render(WorkEntity job, int position) {
        this.job = job;
        title.setText(job.title);
        distance.setText(job.getDistance());
        sign.setVisibility(signOpen ? View.VISIBLE : View.GONE);
    }
}
