/*
 * Static helpers over two SharedPreferences files: the app file holds boolean flags such as the
 * privacy consent, and the popup file holds, per popup key, the day that popup was last shown as a
 * yyyy-MM-dd string. Each once-a-day check compares that string with today's, so calling the
 * matching setter after showing a popup keeps the check true until the local date changes. Writes
 * use apply, which returns before the disk write but updates what later reads see.
 */
package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small values kept in SharedPreferences, one file per name.
 */
public class SPUtil {
    private static final String APP_FILE = "app_config";
    private static final String KEY_PRIVACY = "privacy_agreed";
    private static final String POPUP_FILE = "popup_config";

    public static boolean getPrivacy(Context context) {
        return getBoolValue(context, APP_FILE, KEY_PRIVACY, false);
    }

    public static void setPrivacy(Context context, boolean agreed) {
        setBoolValue(context, APP_FILE, KEY_PRIVACY, agreed);
    }

    /** Whether the user picked a city himself. */
    public static boolean getCityChanged(Context context) {
        return getBoolValue(context, APP_FILE, "city_changed", false);
    }

    public static boolean isShowRecommendJobDialogToday(Context context) {
        return today().equals(getStringPopupValue(context, "recommend_job_dialog_day", ""));
    }

    public static void setShowRecommendJobDialogToday(Context context) {
        setStringPopupValue(context, "recommend_job_dialog_day", today());
    }

    public static boolean getTodayHasShowSubsidyDialog(Context context) {
        return today().equals(getStringPopupValue(context, "subsidy_dialog_day", ""));
    }

    public static void setTodayHasShowSubsidyDialog(Context context) {
        setStringPopupValue(context, "subsidy_dialog_day", today());
    }

    /** Values about popups (the day one was last shown...). */
    public static String getStringPopupValue(Context context, String key, String defValue) {
        return prefs(context, POPUP_FILE).getString(key, defValue);
    }

    public static void setStringPopupValue(Context context, String key, String value) {
        prefs(context, POPUP_FILE).edit().putString(key, value).apply();
    }

    private static String today() {
        // The day uses the device's default time zone, so "today" turns over at local midnight;
        // changing the pattern would stop every stored day from matching until it is saved again.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static boolean getBoolValue(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void setBoolValue(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String file) {
        // Going through the application context gives the same preferences whichever context the
        // caller passes.
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
