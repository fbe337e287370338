/*
 * A TextView that shows its fixed safety text once bindData is called.
 */
package com.obdatix.customer.jobs.job.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

/**
 * The safety reminder at the foot of a job's detail page.
 */
public class JobDetailSafetyTips extends TextView {

    public JobDetailSafetyTips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the text from a string resource and makes the view visible, whatever visibility it
     * started with.
     */
    public void bindData() {
        setText(R.string.job_detail_safety_tips);
        setVisibility(View.VISIBLE);
    }
}
