/*
 * Builds one map from numeric scene keys to the permissions each scene may ask for, then hands it
 * to PermissionManager in a single setup call, so every scene is registered together.
 */
package com.obdatix.common.util;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import permission.PermissionManager;

/**
 * Permission compliance: once the user has been through the app's permission set-up, all the
 * app's permission scenes are set up, so the features may ask for their permissions.
 */
public class PermissionComplianceManager {

    public static void setupAllPermission(Activity activity) {
        Map<Long, String[]> sections = new HashMap<>();
        // The web page's camera and photo album.
        sections.put(2404L, new String[]{Manifest.permission.CAMERA});
        // From Android 13, reading images needs READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE, so the scene gets whichever permission the running version uses.
        sections.put(2205L, new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE});
        PermissionManager.INSTANCE.setup(sections);
    }
}
