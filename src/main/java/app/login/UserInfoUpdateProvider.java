/*
 * ARouter provider that stores the logged-in user as one Gson JSON string under "user" in the
 * private user_info preferences, and wipes that file on clear.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

/**
 * Keeps the logged-in user where every module reads it: "/login/updateUserInfo".
 */
@Route(path = "/login/updateUserInfo")
public class UserInfoUpdateProvider implements IUserInfoUpdateProvider {
    public static final String FILE = "user_info";
    public static final String KEY_USER = "user";

    @Override
    public void updateUserInfo(Context context, UserMode userMode) {
        // Each update replaces the whole stored user; apply writes to disk asynchronously.
        prefs(context).edit().putString(KEY_USER, new Gson().toJson(userMode)).apply();
    }

    @Override
    public void clearAllUserByOver(Context context) {
        // clear removes every key in user_info, not only the user entry.
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Preferences are opened on each call through the application context, so no activity is
        // held.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    @Override
    public void init(Context context) {
    }
}
