package com.obdatix.lib.component_quick_login;

import android.content.Context;

/**
 * One-click login over the number-auth SDK: warms the auth page, then logs the user in. The UI
 * styles subclass it.
 */
public class CommonQuickLoginManager {
    protected Context appContext;

    /**
     * Prepares the auth page ahead of a login, so it opens at once.
     */
    public void preLoginPage(Context context, boolean preload) {
        appContext = context.getApplicationContext();
    }
}
