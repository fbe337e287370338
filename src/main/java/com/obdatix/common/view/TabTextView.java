/*
 * setTabSelect sets weight and colour together, so a title keeps its XML look until the first
 * call; the null typeface keeps the default family and changes only the style.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab's title: bold and dark when the tab is selected.
 */
public class TabTextView extends AppCompatTextView {

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabSelect(boolean select) {
        setTypeface(null, select ? Typeface.BOLD : Typeface.NORMAL);
        setTextColor(select ? 0xFF172238 : 0xFF808999);
    }
}
