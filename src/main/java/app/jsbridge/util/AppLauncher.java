/*
 * Builds an ACTION_VIEW intent from the scheme URL and asks the package manager whether any
 * activity resolves it. Launching makes that check first and only then starts the activity.
 */
package app.jsbridge.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Other apps reached by a URL scheme: whether one is installed to open it, and opening it.
 */
public class AppLauncher {

    public static boolean isAppInstall(Context context, String scheme) {
        return intent(scheme).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean launchApp(Context context, String scheme) {
        if (!isAppInstall(context, scheme)) {
            return false;
        }
        try {
            context.startActivity(intent(scheme));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static Intent intent(String scheme) {
        // NEW_TASK lets any context, not only an activity, start the intent.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
