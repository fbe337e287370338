/*
 * Adds a short toast of the error message on top of BaseObserver's log.
 */
package com.obdatix.disciplehttp.subscribe;

import android.app.Activity;

import core.app.common.util.ToastUtils;

/**
 * Observer of one request that shows its failure in a toast.
 */
public abstract class ToastObserver<T> extends BaseObserver<T> {

    public ToastObserver(Activity activity) {
        super(activity);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // String.valueOf turns a null message into the text "null" instead of throwing.
        ToastUtils.showShortStr(String.valueOf(e.getMessage()));
    }
}
