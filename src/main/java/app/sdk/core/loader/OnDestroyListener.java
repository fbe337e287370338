/*
 * A single-method callback, so a loader's release-finished notice can be passed as a lambda.
 */
package app.sdk.core.loader;

/**
 * 加载器释放完成的通知
 */
public interface OnDestroyListener {
    void onDestroyed();
}
