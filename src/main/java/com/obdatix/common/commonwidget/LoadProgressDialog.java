/*
 * A titleless Dialog holding only a ProgressBar.
 */
package com.obdatix.common.commonwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A loading indicator over the screen.
 */
public class LoadProgressDialog extends Dialog {

    public LoadProgressDialog(Context context) {
        super(context);
        // Must come before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // Outside touches don't close it; back still cancels it by default.
        setCanceledOnTouchOutside(false);
    }
}
