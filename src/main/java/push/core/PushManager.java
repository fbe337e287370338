/*
 * Process-wide singleton that registers with the push client and forwards each message to the
 * current callback.
 */
package push.core;

import android.app.Application;

import push.sdk.PushClient;

/**
 * The app's push facade over the push SDK: registers the app and hands the messages to the
 * callback set before {@link #init}.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private PushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setPushCallback(PushCallback callback) {
        this.callback = callback;
    }

    public void init(Application application, boolean debug) {
        if (application == null) {
            return;
        }
        PushClient.register(application, debug, (title, content) -> {
            // The field is read on each message, so whichever callback is set at that moment
            // receives it; with none set, the message is dropped.
            if (callback != null) {
                callback.onMessage(title, content);
            }
        });
    }
}
