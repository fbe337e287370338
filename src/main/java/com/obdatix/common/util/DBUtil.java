/*
 * Reads from the private user_info preferences through the application context, so any Context
 * works; the city name comes from CityUtil.
 */
package com.obdatix.common.util;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import common.util.CityUtil;

/**
 * The signed-in user's stored data.
 */
public class DBUtil {
    private static final String FILE = "user_info";

    /** The user's login token, or "" when signed out: the token of the user the login stored. */
    public static String getJwt(Context context) {
        String user = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("user", "");
        if (user.isEmpty()) {
            return "";
        }
        // The stored user must be a JSON object or parsing throws; a missing or null token field
        // gives "".
        JsonElement token = JsonParser.parseString(user).getAsJsonObject().get("token");
        return token == null || token.isJsonNull() ? "" : token.getAsString();
    }

    public static String getCityName(Context context) {
        return CityUtil.getCityName(context);
    }
}
