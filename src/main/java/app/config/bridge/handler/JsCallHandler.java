/*
 * Implementers learn visibility as one boolean per change, and teardown through a separate call
 * that takes no arguments.
 */
package app.config.bridge.handler;

/**
 * A HOST handler told when its page is shown, hidden or destroyed.
 */
public interface JsCallHandler {
    void onHostVisibleChanged(boolean isVisible);

    void onHostDestroy();
}
