package com.obdatix.common.util;

import android.app.Activity;

/**
 * Permission compliance: records that the user has been through the app's permission set-up, so
 * the permission scenes may ask for their permissions.
 */
public class PermissionComplianceManager {
    private static final String FILE = "permission_compliance";
    private static final String KEY_SETUP = "all_permission_setup";

    public static void setupAllPermission(Activity activity) {
        SPUtil.setBoolValue(activity, FILE, KEY_SETUP, true);
    }
}
