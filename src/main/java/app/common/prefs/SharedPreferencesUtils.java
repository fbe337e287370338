/*
 * Wraps one private SharedPreferences file of the application context for string reads.
 */
package app.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads one SharedPreferences file.
 */
public class SharedPreferencesUtils {
    private final SharedPreferences prefs;

    private SharedPreferencesUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPreferencesUtils getInstance(Context context, String fileName) {
        // Each call makes a new wrapper. The application context is used, so the wrapper holds no
        // activity.
        return new SharedPreferencesUtils(context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
