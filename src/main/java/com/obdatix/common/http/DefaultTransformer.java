/*
 * Wraps a Retrofit call that returns the raw Response. subscribeOn moves the call and the
 * unwrapping onto io, and observeOn hands the body or the error to the main thread.
 */
package com.obdatix.common.http;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Runs a request on the io scheduler, delivers on the main thread and unwraps the HTTP response:
 * a non-2xx status or an empty body is an error.
 */
public class DefaultTransformer<T> implements ObservableTransformer<Response<T>, T> {
    private final Context context;

    public DefaultTransformer(Context context) {
        this.context = context;
    }

    @Override
    public ObservableSource<T> apply(Observable<Response<T>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .map(response -> {
                    if (!response.isSuccessful() || response.body() == null) {
                        // E.g. status 404, or 204 with no body, ends the stream with an
                        // HttpException holding that status code.
                        throw new HttpException(response);
                    }
                    return response.body();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
