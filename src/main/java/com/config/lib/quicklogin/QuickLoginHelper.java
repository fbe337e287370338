/*
 * Lazily creates one QuickLoginManagerImplUIStyle4 on the first getQuickLoginManager call;
 * synchronized, so concurrent first calls still share a single manager.
 */
package com.config.lib.quicklogin;

import com.obdatix.lib.component_quick_login.CommonQuickLoginManager;
import com.obdatix.lib.component_quick_login.QuickLoginManagerImplUIStyle4;

/**
 * Holds the app's one-click login manager, in the UI style the app uses (style 4).
 */
public class QuickLoginHelper {
    private static CommonQuickLoginManager manager;

    public static synchronized CommonQuickLoginManager getQuickLoginManager() {
        if (manager == null) {
            manager = new QuickLoginManagerImplUIStyle4();
        }
        return manager;
    }
}
