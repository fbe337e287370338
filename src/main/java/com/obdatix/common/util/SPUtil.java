package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in SharedPreferences, one file per name.
 */
public class SPUtil {
    private static final String APP_FILE = "app_config";
    private static final String KEY_PRIVACY = "privacy_agreed";

    public static boolean getPrivacy(Context context) {
        return getBoolValue(context, APP_FILE, KEY_PRIVACY, false);
    }

    public static void setPrivacy(Context context, boolean agreed) {
        setBoolValue(context, APP_FILE, KEY_PRIVACY, agreed);
    }

    public static boolean getBoolValue(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void setBoolValue(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
