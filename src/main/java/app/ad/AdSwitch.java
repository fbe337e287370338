/*
 * Reads ad display switches from a named SharedPreferences file through SharedPreferencesUtils.
 * getSwitchInfo reads a key with an empty default, and isOlderADVideoFull turns the older-ad key
 * into a full-screen decision.
 */
package app.ad;

import android.content.Context;

import app.common.prefs.SharedPreferencesUtils;
import app.config.ad.util.AssertHelper;

/**
 * 广告开关
 */
@Deprecated
public class AdSwitch {

    public static final String VALUE_ONE = "1";

    /**
     * 全屏形式
     */
    public static final String VALUE_TWO = "2";


    public static final String NEWER_AD_TYPE_KEY = "AD_TYPE_NEWER";
    public static final String OLDER_AD_TYPE_KEY = "AD_TYPE_OLDER";

    public static String readPreference(Context context, String key, String defaultValue) {
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(context,"qtsprf");
        return sharedPreferencesUtils.getString(key, defaultValue);
    }

    public static String getSwitchInfo(Context context, String type) {
        return readPreference(context, type, "");
    }

    /**
     * 判断旧版视频广告是否全屏显示
     * @param context
     * @return true 全屏显示
     */
    public static boolean isOlderADVideoFull(Context context) {
        // 对象是否已经销毁
        if (AssertHelper.assertISDestroyed(context)) {
            return false;
        }

        // A missing key yields an empty string, so the result is true only when the stored value
        // is exactly VALUE_TWO; "1" or an absent key means not full screen.
        String switchPara = getSwitchInfo(context, OLDER_AD_TYPE_KEY);
        return switchPara.equals(VALUE_TWO);
    }

}
