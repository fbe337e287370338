package app.login;

import android.app.Activity;
import android.os.Bundle;

import app.route.RouteRequest;

/**
 * Opens the login page.
 */
public class LoginRouter {
    public static final String LOGIN_PATH = "/login/login";

    public static void toLogin(Activity activity, Bundle extras) {
        RouteRequest.newInstance(LOGIN_PATH).withBundle(extras).navigation();
    }
}
