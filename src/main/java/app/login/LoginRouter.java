/*
 * Starts the login page through ARouter for a result, so the caller receives REQUEST_LOGIN with
 * RESULT_OK after a login or RESULT_CANCELED without one.
 */
package app.login;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the login page; the opening page gets its result.
 */
public class LoginRouter {
    public static final String LOGIN_PATH = "/login/login";
    public static final int REQUEST_LOGIN = 1;

    public static void toLogin(Activity activity, Bundle extras) {
        ARouter.getInstance().build(LOGIN_PATH).with(extras).navigation(activity, REQUEST_LOGIN);
    }
}
