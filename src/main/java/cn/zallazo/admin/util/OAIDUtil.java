/*
 * Resolves the OAID for the ad code. A value already set on AdSdk wins and is cached in private
 * SharedPreferences. With none set, the cached value is put back into AdSdk and returned, and with
 * neither an empty string comes back. A null context skips the cache entirely.
 */
package cn.zallazo.admin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.zallazo.admin.AdSdk;

/**
 * OAID 工具。OAID 由接入方通过 AdSdk.setOAID 传入，这里负责本地缓存：
 * 已传入时写入缓存，未传入时用上次缓存的值补上
 */
public class OAIDUtil {

    private static final String SP_NAME = "zallazo_admin_oaid";
    private static final String KEY_OAID = "oaid";

    /**
     * @return 当前可用的 oaid，没有时返回 ""
     */
    public static String getOaid(Context context) {
        AdSdk sdk = AdSdk.getInstance();
        String oaid = sdk.getOAID();
        SharedPreferences sp = null;
        // Any Throwable while opening the prefs leaves sp null, so only the in-memory value
        // counts.
        try {
            if (context != null) {
                sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            }
        } catch (Throwable ignored) {
        }
        if (!TextUtils.isEmpty(oaid)) {
            if (sp != null && !oaid.equals(sp.getString(KEY_OAID, ""))) {
                sp.edit().putString(KEY_OAID, oaid).apply();
            }
            return oaid;
        }
        if (sp != null) {
            String cached = sp.getString(KEY_OAID, "");
            if (!TextUtils.isEmpty(cached)) {
                sdk.setOAID(cached);
                return cached;
            }
        }
        return "";
    }
}
