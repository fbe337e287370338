/*
 * RxJava Observer base that leaves onNext abstract and gives defaults for the rest; errors are
 * only logged at warn level.
 */
package app.config.http.subscriber;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request whose subclasses take only the answer; a failure is logged.
 */
public abstract class ApiSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w("ApiSubscriber", "request failed: " + e);
    }

    @Override
    public void onComplete() {
    }
}
