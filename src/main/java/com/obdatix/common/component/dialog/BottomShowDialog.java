package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

/**
 * A dialog at the bottom of the screen showing the layout {@link #getLayoutId()}.
 */
public abstract class BottomShowDialog extends Dialog {

    public BottomShowDialog(Context context) {
        super(context);
        setContentView(getLayoutId());
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public abstract int getLayoutId();
}
