/*
 * Single-method listener for a push's title and content.
 */
package push.core;

/**
 * Receives the push messages that {@link PushManager} gets.
 */
public interface PushCallback {
    void onMessage(String title, String content);
}
