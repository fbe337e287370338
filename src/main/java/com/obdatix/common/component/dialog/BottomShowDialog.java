/*
 * Builds the whole dialog in its constructor. It drops the title bar and sets the layout from
 * getLayoutId, then makes the window background transparent, pins the window to the bottom and
 * stretches it to full width with content height.
 */
package com.obdatix.common.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.obdatix.common.dataengine.widget.TrackerDialog;

/**
 * A dialog that sits at the bottom of the screen, full width, with the subclass's layout.
 */
public abstract class BottomShowDialog extends TrackerDialog {

    public BottomShowDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getLayoutId runs inside this constructor, before the subclass's own fields are
        // initialised, so its value must need none of them.
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public abstract int getLayoutId();
}
