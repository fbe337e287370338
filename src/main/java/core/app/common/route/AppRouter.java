/*
 * Static entry points that start pages by class, with the extras built here.
 */
package core.app.common.route;

import android.app.Activity;
import android.os.Bundle;

import com.obdatix.common.ui.QtbWebActivity;

import core.app.common.util.ActivityUtils;

/**
 * Opens the app's pages.
 */
public class AppRouter {

    public static class QTuanBaoRouter {
        /** Opens the URL in a web page with the floating skip button. */
        public static void routeToQTuanBaoWebActivity(Activity activity, String url) {
            Bundle extras = new Bundle();
            // The URL travels under the extra key "prdUrl", so renaming the key changes what the
            // opened page receives.
            extras.putString("prdUrl", url);
            ActivityUtils.startActivity(activity, QtbWebActivity.class, extras);
        }
    }
}
