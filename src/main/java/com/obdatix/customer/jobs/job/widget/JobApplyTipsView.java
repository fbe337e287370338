/*
 * Builds its rows as TextViews in code each time initView runs, adding each one only when its text
 * is not empty. The route line comes later through buildDistanceRouterInfo. It is appended below
 * the other rows the first time and updated in place afterwards.
 */
package com.obdatix.customer.jobs.job.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.entity.WorkDetailEntity;

/**
 * The reminders shown before applying: a title, the job's points to confirm, where the work is
 * done, the distance and, once known, the route there.
 */
public class JobApplyTipsView extends LinearLayout {
    /**
     * The route row. It is null until buildDistanceRouterInfo adds one, and again after each
     * initView.
     */
    private TextView routerText;

    public JobApplyTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initView(String title, WorkDetailEntity workDetail, String placeHint, String distance) {
        // initView rebuilds every row from scratch, so clearing routerText here keeps a later
        // route update from writing into a removed view.
        removeAllViews();
        routerText = null;
        add(title, "#FF172238");
        // Each confirm point follows the title, in list order.
        if (workDetail != null && workDetail.confirmInfo != null && workDetail.confirmInfo.secondConfirmList != null) {
            for (String item : workDetail.confirmInfo.secondConfirmList) {
                add(item, "#FF808999");
            }
        }
        add(placeHint, "#FFFF8000");
        // The distance row appears only when a distance is given, with a fixed prefix placed
        // before it.
        add(TextUtils.isEmpty(distance) ? null : "距你" + distance, "#FF808999");
    }

    public void buildDistanceRouterInfo(String routerLine) {
        // If routerLine is empty, add returns null and routerText stays null, so a later non-empty
        // call still adds the row.
        if (routerText == null) {
            routerText = add(routerLine, "#FF808999");
        } else {
            routerText.setText(routerLine);
        }
    }

    /**
     * Null or empty text adds nothing and returns null. Colors are ARGB hex strings parsed by
     * Color.parseColor.
     */
    private TextView add(String text, String color) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        addView(view);
        return view;
    }
}
