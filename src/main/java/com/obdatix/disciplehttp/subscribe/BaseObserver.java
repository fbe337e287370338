/*
 * Keeps the subscription's Disposable from onSubscribe so dispose can cancel the request. It logs
 * errors as warnings and ignores completion, and subclasses supply onNext.
 */
package com.obdatix.disciplehttp.subscribe;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request. The disposable is kept so the request can be cancelled with {@link #dispose()}.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private static final String TAG = "BaseObserver";
    protected final Context context;
    private Disposable disposable;

    public BaseObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Until onSubscribe runs, dispose does nothing.
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        // Only logs the error; subclasses override this to show the failure and call super to keep
        // the log.
        Log.w(TAG, "request failed: " + e);
    }

    @Override
    public void onComplete() {
    }

    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
