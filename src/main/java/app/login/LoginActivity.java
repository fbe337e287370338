/*
 * Activity with no layout of its own that starts one-click login through the provider routed at
 * /api/quick_login. On success it posts FinishEvent, routes to /main/mainfragment with the extras
 * it was started with, returns RESULT_OK and finishes. On failure it finishes with the default
 * RESULT_CANCELED.
 */
package app.login;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.config.platform.api.login.callback.QuickLoginCallback;
import com.obdatix.mobile.platform.api.provider.IQuickLoginProvider;

import app.event.FinishEvent;
import app.platform.bus.EventBus;
import app.route.RouteRequest;

/**
 * The login page ("/login/login"): one-click login over it. After a login the pages waiting for
 * it finish and the app goes on to the main page; without one it closes with no result.
 */
@Route(path = LoginRouter.LOGIN_PATH)
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The route result is cast directly to IQuickLoginProvider and used at once.
        IQuickLoginProvider quickLogin = (IQuickLoginProvider) ARouter.getInstance().build("/api/quick_login").navigation();
        quickLogin.startOneKeyLogin(this, new QuickLoginCallback() {
            @Override
            public void loginSuccess() {
                // FinishEvent goes out before the main page is opened.
                EventBus.getInstance().post(new FinishEvent());
                // The launch extras, such as those given to LoginRouter.toLogin, are forwarded to
                // the main page.
                RouteRequest.newInstance("/main/mainfragment").withBundle(getIntent().getExtras()).navigation();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void loginFailed() {
                finish();
            }
        }, false);
    }
}
