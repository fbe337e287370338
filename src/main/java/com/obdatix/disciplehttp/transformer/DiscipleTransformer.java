/*
 * Subclasses decide from a reply's code, msg and success flag whether it means a lost login, a
 * blacklist or a plain error. apply checks these three in that fixed order, so a reply matching
 * several cases runs only the first case's hook. Every check and hook runs inside map after the
 * switch to the main thread.
 */
package com.obdatix.disciplehttp.transformer;

import android.content.Context;

import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Runs a request on the io scheduler and delivers its reply on the main thread, unwrapped: a
 * non-2xx status is an {@link HttpException}; a reply the subclass calls invalid login, blacklisted
 * or an error is a {@link BusinessException} with its code, after the login or blacklist hook ran.
 */
public abstract class DiscipleTransformer<T> implements ObservableTransformer<Response<BaseResponse<T>>, BaseResponse<T>> {
    protected final Context context;

    public DiscipleTransformer(Context context) {
        this.context = context;
    }

    /**
     * The arguments are the envelope's code, msg and success flag, in that order, as are those of
     * the other two checks.
     */
    public abstract boolean isLoginInvalid(Integer code, String desc, Boolean status);

    public abstract void loginInvalid();

    public abstract boolean isBlackList(Integer code, String desc, Boolean status);

    /** The envelope carries no image: img is null. */
    public abstract void blackListInvalid(Integer code, String desc, String img);

    public abstract boolean isErrorResponse(Integer code, String desc, Boolean status);

    @Override
    public ObservableSource<BaseResponse<T>> apply(Observable<Response<BaseResponse<T>>> upstream) {
        // observeOn comes before map, so the checks and the loginInvalid and blackListInvalid
        // hooks run on the main thread, where a hook may touch the UI.
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> {
                    BaseResponse<T> body = response.body();
                    // A 2xx status with an empty body is also treated as an HTTP failure.
                    if (!response.isSuccessful() || body == null) {
                        throw new HttpException(response);
                    }
                    Integer code = body.getCode();
                    if (isLoginInvalid(code, body.getMsg(), body.getSuccess())) {
                        loginInvalid();
                        // Throwing after the hook ends the stream through onError, so the
                        // observer's onNext never sees this reply.
                        throw new BusinessException(code, body.getMsg());
                    }
                    if (isBlackList(code, body.getMsg(), body.getSuccess())) {
                        blackListInvalid(code, body.getMsg(), null);
                        throw new BusinessException(code, body.getMsg());
                    }
                    if (isErrorResponse(code, body.getMsg(), body.getSuccess())) {
                        throw new BusinessException(code, body.getMsg());
                    }
                    // Only replies that pass all three checks reach onNext.
                    return body;
                });
    }
}
