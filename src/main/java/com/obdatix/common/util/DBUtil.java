package com.obdatix.common.util;

import android.content.Context;

/**
 * The signed-in user's stored data.
 */
public class DBUtil {
    private static final String FILE = "user_info";

    /** The user's login token, or "" when signed out. */
    public static String getJwt(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("jwt", "");
    }
}
