/*
 * Keeps the application and the WebView count given at start in one shared instance, and creates a
 * bridge WebView for each activity that asks.
 */
package app.offline.init;

import android.app.Activity;
import android.app.Application;

import com.obdatix.offline.widget.EnhOfflineWebView;

/**
 * Prepares the web pages' resources at start (the app and how many WebViews to keep ready) and
 * hands out the bridge WebViews of the web pages.
 */
public class OfflineResourceInitializer {
    public static final OfflineResourceInitializer INSTANCE = new OfflineResourceInitializer();
    /**
     * This refers to the same object as INSTANCE.
     */
    public static final OfflineResourceInitializer instance = INSTANCE;

    public Application application;
    public int webViewCount;

    public void init(Application application, int webViewCount) {
        this.application = application;
        this.webViewCount = webViewCount;
    }

    public EnhOfflineWebView getWebView(Activity activity) {
        // A new view, bound to the calling activity, is created on every call.
        return new EnhOfflineWebView(activity);
    }
}
