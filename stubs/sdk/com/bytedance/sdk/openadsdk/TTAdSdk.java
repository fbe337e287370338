// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the SDK entry point that records the config and starts the stand-in.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    /** Answered with this code when start is called before init. */
    static final int ERROR_NOT_INITIALIZED = 4000;

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static Handler mainHandler;
    private static volatile TTAdConfig config;
    private static volatile Context appContext;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    /** Records the config and the application context; nothing else happens until start. */
    public static void init(Context context, TTAdConfig adConfig) {
        appContext = context == null ? null : context.getApplicationContext();
        config = adConfig;
    }

    /** Answers success on the main thread once init has been given a config, otherwise fail. */
    public static void start(Callback callback) {
        post(() -> {
            if (callback == null) {
                return;
            }
            if (config == null) {
                callback.fail(ERROR_NOT_INITIALIZED, "TTAdSdk.init was not called with a config");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    static Context appContext() {
        return appContext;
    }

    static synchronized void post(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
