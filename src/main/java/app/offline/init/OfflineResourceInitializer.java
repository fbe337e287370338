package app.offline.init;

import android.app.Activity;

import com.obdatix.offline.widget.EnhOfflineWebView;

/**
 * Hands out the bridge WebViews of the web pages.
 */
public class OfflineResourceInitializer {
    public static final OfflineResourceInitializer INSTANCE = new OfflineResourceInitializer();
    public static final OfflineResourceInitializer instance = INSTANCE;

    public EnhOfflineWebView getWebView(Activity activity) {
        return new EnhOfflineWebView(activity);
    }
}
