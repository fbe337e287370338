/*
 * Drops the title bar and makes the window background transparent so the layout draws its own
 * frame; gravity and size are left alone, so the window keeps the platform's centred default.
 */
package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * A dialog in the middle of the screen with the subclass's layout.
 */
public abstract class CommonNormalDialog extends Dialog {

    public CommonNormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getLayoutId runs here, before the subclass's own fields are initialised.
        setContentView(getLayoutId());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public abstract int getLayoutId();
}
