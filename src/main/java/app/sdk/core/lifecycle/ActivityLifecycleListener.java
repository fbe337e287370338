/*
 * The three lifecycle events that LifecycleManager forwards to ads; returning true from
 * onActivityDestroyed makes the manager drop the listener.
 */
package app.sdk.core.lifecycle;

import android.app.Activity;

/**
 * 广告关心的页面生命周期
 */
public interface ActivityLifecycleListener {
    void onActivityResumed(Activity activity);

    /**
     * @return true 表示已处理（广告已随页面释放），之后不再通知
     */
    boolean onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);
}
