package com.config.lib.quicklogin;

import com.obdatix.lib.component_quick_login.CommonQuickLoginManager;

/**
 * Holds the app's one-click login manager.
 */
public class QuickLoginHelper {
    private static CommonQuickLoginManager manager;

    public static synchronized CommonQuickLoginManager getQuickLoginManager() {
        if (manager == null) {
            manager = new CommonQuickLoginManager();
        }
        return manager;
    }
}
