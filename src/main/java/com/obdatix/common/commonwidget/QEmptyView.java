/*
 * Builds its four children in code, stacked and centered. The two show methods set the picture,
 * title and hint, while the button is set up separately and always stays visible.
 */
package com.obdatix.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty state of a page: a picture, a title, a hint and a button (e.g. reload).
 */
public class QEmptyView extends LinearLayout {
    private final ImageView image;
    private final TextView title;
    private final TextView hint;
    private final Button button;

    /**
     * Has only the (Context, AttributeSet) constructor, so it can be inflated from XML but has no
     * one-argument constructor.
     */
    public QEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        title = new TextView(context);
        hint = new TextView(context);
        button = new Button(context);
        // Added in this order, so they stack top to bottom: image, title, hint, button.
        for (View view : new View[]{image, title, hint, button}) {
            addView(view);
        }
    }

    /** No network: {@code imageRes} is the picture. */
    public void showNoNetState(int imageRes, String titleText, String hintText) {
        show(imageRes, titleText, hintText);
    }

    public void showServerBadState(int imageRes, String titleText) {
        // Passes a null hint, so this state hides the hint line.
        show(imageRes, titleText, null);
    }

    private void show(int imageRes, String titleText, String hintText) {
        image.setImageResource(imageRes);
        title.setText(titleText);
        hint.setText(hintText);
        // Only null hides the hint; any other text shows it.
        hint.setVisibility(hintText == null ? GONE : VISIBLE);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setOnBtnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
