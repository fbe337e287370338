/*
 * Reads the stored JWT on every call; both null and empty mean the user is logged out.
 */
package app.config.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.common.util.DBUtil;

/**
 * The user's login state.
 */
public class LoginUtils {

    /** Whether no user is logged in: no login token is stored. */
    public static boolean isLogout(Context context) {
        return TextUtils.isEmpty(DBUtil.getJwt(context));
    }
}
