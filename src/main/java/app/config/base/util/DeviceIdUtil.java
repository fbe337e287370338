/*
 * Keeps one random UUID in the 'device' preferences file.
 */
package app.config.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device ids the app may use.
 */
public class DeviceIdUtil {

    /** An id made by the app on first use and kept, usable before the privacy agreement (no hardware id). */
    public static String getPrePrivacyAgreeDeviceId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("pre_privacy_id", null);
        // Only the first call makes an id. Later calls return the saved one until the app's data
        // is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("pre_privacy_id", id).apply();
        }
        return id;
    }
}
