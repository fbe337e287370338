/*
 * Replaces the background with its own rounded GradientDrawable, carrying over the colour of a
 * plain colour background set in XML; setSolidColor later changes that fill in place.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view on a rounded, filled background whose colour can be set.
 */
public class StyleTextView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public StyleTextView(Context context) {
        this(context, null);
    }

    public StyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns 24 dp into pixels, e.g. 72 px at density 3.
        background.setCornerRadius(24 * getResources().getDisplayMetrics().density);
        if (getBackground() instanceof ColorDrawable) {
            background.setColor(((ColorDrawable) getBackground()).getColor());
        }
        setBackground(background);
    }

    public void setSolidColor(int color) {
        background.setColor(color);
    }
}
