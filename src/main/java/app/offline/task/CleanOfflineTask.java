/*
 * Deletes the whole resource directory and then clears the stored offline package configuration.
 * An exception from either step is logged, not thrown; one from the delete also skips the config
 * clean.
 */
package app.offline.task;

import app.offline.log.AdLogger;
import app.offline.util.FileUtils;
import app.offline.util.OfflineStorage;

import java.io.File;

/**
 * 清理离线包配置和资源文件
 */
public class CleanOfflineTask implements Runnable {
    public static final String TAG = CleanOfflineTask.class.getSimpleName();

    @Override
    public void run() {
        try {
            String resPath = OfflineStorage.getResDir();
            // 清理资源文件
            FileUtils.deleteDir(new File(resPath));
            // 清理离线包配置
            OfflineStorage.cleanOfflinePackage();
        } catch (Exception e) {
            AdLogger.e(TAG, e);
        }
    }
}
