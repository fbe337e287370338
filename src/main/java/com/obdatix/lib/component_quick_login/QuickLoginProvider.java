/*
 * Exposes one-tap login as an ARouter service at "/api/quick_login". startOneKeyLogin starts login
 * through the shared QuickLoginHelper manager only when the manager reports it is available and
 * isStartDraw() is false. Every other case reports failure straight to the callback, so each call
 * ends in either startLogin or loginFailed().
 */
package com.obdatix.lib.component_quick_login;

import android.app.Activity;
import android.content.Context;

import com.obdatix.mobile.platform.api.provider.IQuickLoginProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.config.platform.api.login.callback.QuickLoginCallback;
import com.config.lib.quicklogin.QuickLoginHelper;

@Route(path = "/api/quick_login")
public class QuickLoginProvider implements IQuickLoginProvider {
    @Override
    public void startOneKeyLogin(Context context, QuickLoginCallback quickLoginCallback, boolean hideCustomBack) {
        if (QuickLoginHelper.getQuickLoginManager().checkAvailable()) {
            if (!QuickLoginHelper.getQuickLoginManager().isStartDraw()) {
                // The Context must be an Activity, or the cast throws ClassCastException.
                QuickLoginHelper.getQuickLoginManager().startLogin((Activity) context, quickLoginCallback, hideCustomBack);
            } else {
                // A second request while isStartDraw() is true fails at once and starts no new
                // login.
                quickLoginCallback.loginFailed();
            }
        } else {
            quickLoginCallback.loginFailed();
        }
    }

    /**
     * Nothing to set up here; the manager comes from QuickLoginHelper on each call.
     */
    @Override
    public void init(Context context) {
    }
}
