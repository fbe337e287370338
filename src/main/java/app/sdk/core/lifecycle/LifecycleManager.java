/*
 * A singleton that fans resume, pause and destroy callbacks out to registered listeners, and drops
 * a listener whose onActivityDestroyed returns true. Every listener sees every activity, so each
 * one must check which activity the call is about.
 */
package app.sdk.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把应用的页面生命周期分发给已注册的广告（应用启动时注册到 Application）
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final LifecycleManager INSTANCE = new LifecycleManager();

    /**
     * CopyOnWriteArrayList means each loop walks a snapshot. Listeners may register, unregister or
     * be removed during dispatch without a ConcurrentModificationException, and such a change
     * takes effect from the next event on.
     */
    private final List<ActivityLifecycleListener> mListeners = new CopyOnWriteArrayList<>();

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public void register(ActivityLifecycleListener listener) {
        // Null and duplicate listeners are ignored, so registering twice still gives one call per
        // event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(ActivityLifecycleListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleListener listener : mListeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleListener listener : mListeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleListener listener : mListeners) {
            if (listener.onActivityDestroyed(activity)) {
                // Once removed, the listener gets no further resume, pause or destroy calls, even
                // for other activities.
                mListeners.remove(listener);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
