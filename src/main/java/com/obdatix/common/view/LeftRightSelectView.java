/*
 * Builds a horizontal row in code: a title taking the spare width, then two fixed choices. A tap
 * stores 1 or 2 in selectValue, gives only the chosen choice the selected colour and then fires
 * the view's own click listener, so the owner reads getSelectValue from its OnClickListener.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title with two choices, "男" (1) and "女" (2). Choosing one tells the view's own click listener.
 */
public class LeftRightSelectView extends LinearLayout {
    private final TextView title;
    private final TextView left;
    private final TextView right;
    private int selectValue;

    public LeftRightSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = text(context, "", 1f);
        left = text(context, "男", 0f);
        right = text(context, "女", 0f);
        left.setOnClickListener(v -> select(1));
        right.setOnClickListener(v -> select(2));
    }

    private TextView text(Context context, String text, float weight) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        // A positive weight gets width 0, so the title fills what the two wrap-content choices
        // leave.
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private void select(int value) {
        selectValue = value;
        left.setTextColor(value == 1 ? Color.parseColor("#FF00C583") : Color.parseColor("#FF808999"));
        right.setTextColor(value == 2 ? Color.parseColor("#FF00C583") : Color.parseColor("#FF808999"));
        // performClick comes after the value is stored, so a listener already sees the new choice.
        performClick();
    }

    public void initView(String text) {
        title.setText(text);
    }

    /** 1 or 2, 0 before a choice. */
    public int getSelectValue() {
        return selectValue;
    }

    public boolean hasSelected() {
        return selectValue != 0;
    }
}
