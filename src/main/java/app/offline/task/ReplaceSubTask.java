/*
 * Applies a pending incremental package to a project's directory in use. replace skips the project
 * while a page uses it; otherwise it disables the project and moves each sub-package that needs
 * upgrading from the download directory over the old copy. It then moves or checks the entry HTML.
 * On success it adopts the new config through CurOffPkgManager, re-enables the project, sets the
 * replace mark and queues clearing of the download directory. A failed move cleans the whole
 * package and throws.
 */
package app.offline.task;

import android.text.TextUtils;

import com.obdatix.offline.info.NewOffPkgInfo;
import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineModuleInfo;

import app.offline.OfflineConfigManager;
import app.offline.OfflineManager;
import app.offline.flow.download.SubPkgDownloadFlow;
import app.offline.log.AdLogger;
import app.offline.manager.CurOffPkgManager;
import app.offline.util.FileUtils;
import app.offline.util.Md5Utils;
import app.offline.util.OffFileReplacer;
import app.offline.util.OfflineStorage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * 子分包增量方式替换
 */
public class ReplaceSubTask implements Runnable {
    public static final String TAG = "ReplaceSubTask";
    public NewOffPkgInfo newPkgInfo;

    public ReplaceSubTask(NewOffPkgInfo newOffPkgInfo) {
        this.newPkgInfo = newOffPkgInfo;
    }

    @Override
    public void run() {
        // Exceptions from replace propagate; ReplaceNewVersionTask catches and logs them around
        // this call.
        replace();
    }


    /**
     * 删除废弃的分包文件
     */
    private void deleteStaleSubPkgs(String newDirPath, String projectName) {
        if (TextUtils.isEmpty(newDirPath)) {
            return;
        }
        // 下载完成的最新
        File[] subPkgFiles = new File(newDirPath).listFiles();
        // 当前离线包
        OffPkgInfo curOffPkgInfo = CurOffPkgManager.getInstance().getCurOffPkgInfo(projectName);
        // Does nothing when the directory cannot be listed or the project has no package in use.
        if (subPkgFiles == null || curOffPkgInfo == null) {
            return;
        }
        Map<String, OfflineModuleInfo> subPkgMd5Map = curOffPkgInfo.subPkgMd5Map;
        if (subPkgMd5Map == null || subPkgMd5Map.isEmpty()) {
            return;
        }
        // A file is kept only if its name is a key in the current package's subPkgMd5Map; every
        // other file in the download directory is deleted.
        for (File file : subPkgFiles) {
            String fileName = file.getName();
            if (!subPkgMd5Map.containsKey(fileName)) {
                // 删除废弃的文件
                FileUtils.deleteFile(file);
                AdLogger.i(TAG, projectName + "离线包" + curOffPkgInfo.versionName + "版本" + fileName + "文件废弃删除");
            }
        }

    }

    /**
     * 增量替换分包
     *
     * @return true 替换成功
     */
    public boolean replace() throws RuntimeException {
        String projectName = newPkgInfo.projectName;
        // 使用中则不替换
        if (OfflineManager.getInstance().getPageManager().isInUse(projectName)) {
            AdLogger.d(TAG, "离线包使用中，未替换");
            // Returns before changing any file or the enable flag, so the package stays pending
            // for a later run.
            return false;
        }
        // 入口开关关闭
        OfflineStorage.setOffProjectEnable(projectName, false);
        // 子包下载目录
        String newDirPath = OfflineStorage.getSubPkgDownloadPath(projectName);
        // 当前离线包的存放目录
        String curPkgPath = OfflineStorage.getCurPkgPath(projectName);
        // 当前离线包配置信息
        OffPkgInfo curOffPkgInfo = OfflineConfigManager.getCurOffPkgInfo(projectName);
        // 分包直接替换
        for (Map.Entry<String, OfflineModuleInfo> entry : newPkgInfo.subPkgMd5Map.entrySet()) {
            // Entries come from the pending package. Modules that needUpgrade rejects against the
            // current config are left untouched in the current directory.
            OfflineModuleInfo moduleInfo = entry.getValue();
            // 是否需要升级
            if (!SubPkgDownloadFlow.needUpgrade(curOffPkgInfo, moduleInfo)) {
                AdLogger.i(TAG, moduleInfo.name + "分包无需升级替换");
                continue;
            }
            // The source is the unzipped download file; the target takes the module's name inside
            // the current package directory.
            File newFile = OfflineStorage.getSubPkgDownloadFile(projectName, moduleInfo.getUnzipFileName());
            File oldFile = new File(curPkgPath + File.separator + moduleInfo.name);
            try {
                if (oldFile.exists()) {
                    // 删除老的分包
                    FileUtils.deleteFile(oldFile);
                }
                // 直接移动
                Files.move(newFile.toPath(), oldFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                AdLogger.i(TAG, moduleInfo.name + "分包移动替换成功");
            } catch (Exception e) {
                // 移动无法实现
                OfflineConfigManager.cleanOffPkg(projectName);
                // replaceNewConfig is never reached on this path, so this package is not adopted
                // here.
                throw new RuntimeException(moduleInfo.name + "分包替换异常，删除离线包" + projectName + "\n" + e.getMessage());
            }
        }
        // html替换
        String htmlName = newPkgInfo.entryName;
        // The new entry HTML is looked for in the download directory under the pending package's
        // entryName.
        String newHtmlPath = newDirPath + File.separator + htmlName;
        File newHtmlFile = new File(newHtmlPath);
        if (newHtmlFile.exists()) {
            try {
                // 删除老的html
                if (null != curOffPkgInfo) {
                    // The old HTML is found by the current package's entryName, which can differ
                    // from the new name; a failed delete is only logged.
                    String oldHtmlPath = curPkgPath + File.separator + curOffPkgInfo.entryName;
                    File oldFile = new File(oldHtmlPath);
                    if (oldFile.exists()) {
                        if (!oldFile.delete()) {
                            AdLogger.e(TAG, "老版html删除失败");
                        } else {
                            AdLogger.i(TAG, curOffPkgInfo.entryName + "删除成功");
                        }
                    }

                }
                // 移动html到当前目录
                File curPkgFile = new File(curPkgPath);
                // Moved into the current package directory under the new entry name.
                Files.move(newHtmlFile.toPath(), new File(curPkgFile, htmlName).toPath(), StandardCopyOption.REPLACE_EXISTING);
                AdLogger.i(TAG, "新版html移动成功");
            } catch (IOException e) {
                OfflineConfigManager.cleanOffPkg(projectName);
                throw new RuntimeException(htmlName + "移动失败，删除离线包\n" + e.getMessage());
            }
        } else {
            // No new HTML was downloaded. The existing file is kept, and the MD5 check only
            // decides which message is logged; both branches go on to adopt the config.
            File curHtmlFile = new File(curPkgPath + File.separator + htmlName);
            String newHtmlMd5 = newPkgInfo.entryMd5;
            // 无需替换html文件
            if (curHtmlFile.exists() && newHtmlMd5 != null && newHtmlMd5.equals(Md5Utils.getFileMD5String(curHtmlFile))) {
                AdLogger.e(TAG, "html无需替换：" + htmlName);
            } else {
                AdLogger.e(TAG, "本地html不存在：" + newHtmlPath);
            }
        }
        // 离线包替换完毕后的相关处理
        CurOffPkgManager.getInstance().replaceNewConfig(newPkgInfo);
        // 替换完成后开启该离线包
        OfflineStorage.setOffProjectEnable(projectName, true);
        // 设置新版离线包替换标志位
        OffFileReplacer.markOffFileHasReplace();
        // 清理文件
        if (null != OfflineManager.getInstance().getExecutor()) {
            // Clearing is queued on the executor so the caller does not wait for it, and a failure
            // is only logged. With no executor, the download directory is left as it is.
            OfflineManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtils.deleteSubFiles(new File(newDirPath));
                    } catch (Exception e) {
                        AdLogger.e(TAG, newDirPath + "目录清空异常，" + e.getMessage());
                    }
                }
            });
        }

        // Reached only after every needed move has succeeded.
        return true;
    }
}
