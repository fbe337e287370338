package app.offline.init;

import android.app.Application;

/**
 * Prepares the web pages' resources at start: the app and how many WebViews to keep ready.
 */
public class OfflineResourceInitializer {
    public static final OfflineResourceInitializer INSTANCE = new OfflineResourceInitializer();
    public static final OfflineResourceInitializer instance = INSTANCE;

    public Application application;
    public int webViewCount;

    public void init(Application application, int webViewCount) {
        this.application = application;
        this.webViewCount = webViewCount;
    }
}
