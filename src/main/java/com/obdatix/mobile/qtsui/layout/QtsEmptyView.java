/*
 * Shows one centred image as an empty state; callers choose the picture with setImage.
 */
package com.obdatix.mobile.qtsui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

/**
 * An empty state: a picture in the middle of the area.
 */
public class QtsEmptyView extends LinearLayout {
    private final ImageView image;

    /**
     * Only the attribute-set constructor exists, so the view comes from layouts; the image is
     * added here, so setImage works right away.
     */
    public QtsEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        addView(image);
    }

    public void setImage(@DrawableRes int drawable) {
        image.setImageResource(drawable);
    }
}
