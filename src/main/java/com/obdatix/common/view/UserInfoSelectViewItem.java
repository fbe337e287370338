/*
 * Builds a horizontal row of title, note and value in code, with the value taking the spare width.
 * initView fills the title and note and puts the hint on the value. setContent and getContent
 * write and read the value, which reads as an empty string until set.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A profile row whose value is picked elsewhere (a picker opened by its click): title, note, value.
 */
public class UserInfoSelectViewItem extends LinearLayout {
    private final TextView title;
    private final TextView subTitle;
    private final TextView content;

    public UserInfoSelectViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        subTitle = new TextView(context);
        content = new TextView(context);
        addView(title);
        addView(subTitle);
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setPadding(24, 24, 24, 24);
    }

    public void initView(String titleText, String subTitleText, String hint) {
        title.setText(titleText);
        subTitle.setText(subTitleText);
        // Only null hides the note; an empty string keeps it visible with no text.
        subTitle.setVisibility(subTitleText == null ? View.GONE : View.VISIBLE);
        content.setHint(hint);
    }

    public String getContent() {
        return content.getText().toString();
    }

    public void setContent(String text) {
        content.setText(text);
    }
}
