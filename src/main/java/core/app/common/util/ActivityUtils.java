/*
 * Starts an activity by class from another activity and attaches extras only when they are given,
 * so null extras start it bare.
 */
package core.app.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities.
 */
public class ActivityUtils {
    public static void startActivity(Activity activity, Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
