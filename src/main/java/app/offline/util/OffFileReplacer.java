/*
 * Swaps a staged package into place for one project. It refuses while the page manager reports the
 * project in use; otherwise it deletes cur/, renames new/ to cur/, re-enables the project and logs
 * the swap. hasNewOffPackageFileReplace only reports whether NewOffPkgManager still holds a
 * pending remote config.
 */
package app.offline.util;

import java.io.File;
import java.util.List;

import app.offline.OfflineManager;
import app.offline.log.AdLogger;
import app.offline.manager.NewOffPkgManager;

/**
 * Puts a whole staged package (new/) in the place of the current one (cur/) when no page shows it.
 */
public class OffFileReplacer {
    private static final String TAG = "OffFileReplacer";

    /** True while a downloaded package waits to be applied. */
    public static boolean hasNewOffPackageFileReplace() {
        List<?> pending = NewOffPkgManager.getRemoteConfig();
        return pending != null && !pending.isEmpty();
    }

    /** Notes in the log that package files were replaced. */
    public static void markOffFileHasReplace() {
        AdLogger.i(TAG, "新版离线包文件已替换");
    }

    /** Moves &lt;bisDir&gt;/new to &lt;bisDir&gt;/cur and enables the project; false while in use or on failure. */
    public static boolean replace(String projectName, File bisDir) {
        // This check runs before any file is touched, so cur/ is left alone while a page may still
        // be reading it; the caller gets false and can try again later.
        if (OfflineManager.getInstance().getPageManager().isInUse(projectName)) {
            AdLogger.d(TAG, projectName + "离线包使用中，未替换");
            return false;
        }
        File cur = new File(bisDir, "cur");
        // renameTo does not merge into an existing directory, so the old cur/ is deleted before
        // new/ is moved into its place.
        FileUtils.deleteFile(cur);
        if (!new File(bisDir, "new").renameTo(cur)) {
            AdLogger.e(TAG, projectName + "离线包替换失败");
            return false;
        }
        // The enable flag is set only after the rename succeeds, so a failed swap leaves the flag
        // as it was.
        OfflineStorage.setOffProjectEnable(projectName, true);
        markOffFileHasReplace();
        return true;
    }
}
