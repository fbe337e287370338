/*
 * Builds every offline path from the app's files directory and keeps package state in one private
 * SharedPreferences file. That file holds the manifest JSON of the current and the staged package,
 * plus one enable flag per project. Paths are plain strings joined with the platform separator,
 * and nothing here creates the directories. All writes use apply, so they return before the data
 * reaches disk, and cleanOfflinePackage wipes manifests and flags together.
 */
package app.offline.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import app.offline.OfflineManager;

/**
 * Where the packages live: &lt;files&gt;/offline/&lt;project&gt;/ with cur/ (in use), new/ (a whole
 * package staged) and download/ (changed modules and html); and the stored manifests and the
 * per-project enable flags.
 */
public class OfflineStorage {
    private static final String PREFS = "offline_pkg";
    private static final String CUR_CONFIG = "cur_pkg_config";
    private static final String NEW_CONFIG = "new_pkg_config";
    /**
     * Prefix of the per-project key: project "home" is stored under "enable_home".
     */
    private static final String ENABLE = "enable_";

    public static String getResDir() {
        return new File(OfflineManager.getInstance().getApplication().getFilesDir(), "offline").getPath();
    }

    /**
     * Example: project shop resolves to <files>/offline/shop, and its download folder to
     * <files>/offline/shop/download.
     */
    public static String getBisDir(String projectName) {
        return getResDir() + File.separator + projectName;
    }

    public static String getCurPkgPath(String projectName) {
        return getBisDir(projectName) + File.separator + "cur";
    }

    public static String getSubPkgDownloadPath(String projectName) {
        return getBisDir(projectName) + File.separator + "download";
    }

    public static File getSubPkgDownloadFile(String projectName, String name) {
        return new File(getSubPkgDownloadPath(projectName), name);
    }

    public static void setOffProjectEnable(String projectName, boolean enable) {
        prefs().edit().putBoolean(ENABLE + projectName, enable).apply();
    }

    public static boolean isOffProjectEnable(String projectName) {
        // A project that was never flagged counts as enabled; only an explicit false turns it off.
        return prefs().getBoolean(ENABLE + projectName, true);
    }

    public static String getCurPkgConfig() {
        // Null until a current manifest has been stored, and again after removeCurPkgConfig or
        // cleanOfflinePackage.
        return prefs().getString(CUR_CONFIG, null);
    }

    public static void setCurPkgConfig(String config) {
        prefs().edit().putString(CUR_CONFIG, config).apply();
    }

    public static void removeCurPkgConfig() {
        prefs().edit().remove(CUR_CONFIG).apply();
    }

    public static String getNewPkgConfig() {
        return prefs().getString(NEW_CONFIG, null);
    }

    public static void setNewPkgConfig(String config) {
        prefs().edit().putString(NEW_CONFIG, config).apply();
    }

    public static void removeNewPkgConfig() {
        prefs().edit().remove(NEW_CONFIG).apply();
    }

    /** Drops the stored manifests and flags. */
    public static void cleanOfflinePackage() {
        // clear removes every key in this file, including all enable_ flags, so every project
        // reads as enabled again afterwards.
        prefs().edit().clear().apply();
    }

    private static SharedPreferences prefs() {
        // Fetched on each call from the application that OfflineManager holds, so no
        // SharedPreferences reference is cached here.
        return OfflineManager.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
