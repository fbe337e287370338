/*
 * Brings a project's offline package up to date by downloading only the modules whose md5 differs
 * from the installed package, then the html entry, into the project's download folder. process
 * fills the pending file list and the module list, then starts one download per module. Each
 * download's callbacks end in onFileDownloaded, which removes the file from the pending list; the
 * last one to report either fails the flow or hands the modules to the flow and moves on to
 * downloadHtml. downloadHtml is the last step of the download path and ends it with flow.next or
 * flow.onError, after reporting downloadResult. With no installed package, the step does nothing
 * and the flow moves on.
 */
package app.offline.flow.download;

import android.text.TextUtils;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineModuleInfo;
import com.obdatix.offline.info.OfflineProjectInfo;
import com.obdatix.offline.info.ReportLog;

import app.offline.OfflineConfigManager;
import app.offline.OfflineManager;
import app.offline.download.Downloader;
import app.offline.log.AdLogger;
import app.offline.util.Md5Utils;
import app.offline.util.OfflineStorage;
import app.offline.util.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 下载离线包中需要更新的分包和html
 */
public class SubPkgDownloadFlow implements ResourceFlow.Processor {
    public static final String TAG = "DownloadF";

    public final ResourceFlow flow;
    public final Downloader downloader;
    /**
     * The installed package config read in process. A null value means nothing is installed, and
     * this step is skipped.
     */
    public OffPkgInfo currentPkgInfo;
    public OfflineProjectInfo projectInfo;
    /**
     * Modules whose md5 differs from the installed ones. The list is filled in process and handed
     * to the flow only when every one of them downloaded.
     */
    public List<OfflineModuleInfo> upgradeModules;
    /**
     * Download file names still outstanding. The list is synchronized because download callbacks
     * remove entries from it.
     */
    public List<String> pendingFileNames;
    /**
     * Set by any failed module and read only after the last pending file reports. It is volatile
     * so completion callbacks see the latest value.
     */
    public volatile boolean hasFailure;
    /**
     * These two are set in process and read by the download callbacks, so process must run before
     * any download starts.
     */
    public String projectName;
    public String downloadPath;

    public SubPkgDownloadFlow(ResourceFlow flow) {
        this.flow = flow;
        // One downloader is taken at construction and used for every download of this step,
        // retries included.
        this.downloader = OfflineManager.getInstance().getDownLoader();
    }

    /**
     * The order is: pick modules whose md5 differs from the current package, download all of them,
     * then download the html entry.
     */
    @Override
    public void process() {
        // 获取当前现有的离线包配置
        projectInfo = flow.getPackageInfo();
        // The project name keys both the installed config lookup and every storage path below.
        projectName = projectInfo.name;
        currentPkgInfo = OfflineConfigManager.getCurOffPkgInfo(projectName);

        if (currentPkgInfo == null) {
            // 如果本地没有任何离线包，则进入下一个流程。
            flow.next();
            return;
        }

        // 对比有哪些子包需要下载
        List<OfflineModuleInfo> modules = projectInfo.fileList;
        // Both lists are filled completely before any download starts. Otherwise a file already on
        // disk, which completes at once, could empty the pending list early.
        pendingFileNames = Collections.synchronizedList(new ArrayList<String>());
        upgradeModules = Collections.synchronizedList(new ArrayList<OfflineModuleInfo>());
        // For example, with module a (same md5 as installed) and module b (new md5), only b is
        // added to both lists. So one download runs, and its single completion empties the pending
        // list.
        for (OfflineModuleInfo m : modules) {
            if (needUpgrade(currentPkgInfo, m)) {
                pendingFileNames.add(m.getDownloadFileName());
                upgradeModules.add(m);
            }
        }
        // Module files and the html are both written into this one folder, each under its own file
        // name.
        downloadPath = OfflineStorage.getSubPkgDownloadPath(projectName);

        // This is called before the early exits below, so every downloadResult on this path
        // follows it.
        flow.getReportParams().downloadStart();

        if (upgradeModules.isEmpty()) {
            // 不需要更新任何分包
            File htmlFile = new File(OfflineStorage.getCurPkgPath(projectName) + File.separator + projectInfo.getEntryName());
            // This looks in the current package folder, while downloadHtml later looks in the
            // download folder. A matching entry that is already installed ends the step with
            // nothing to do.
            if (htmlFile.exists()) {
                String entryMd5 = projectInfo.entryMd5;
                // A null config md5 never matches, so the html is downloaded again.
                if (entryMd5 != null && entryMd5.equals(Md5Utils.getFileMD5String(htmlFile))) {
                    // 如果html已经下载过，且md5一致，则结束整个更新
                    flow.getReportParams().downloadResult(true, projectName + "离线包没有要下载的分包和html, 版本:" + projectInfo.version);
                    flow.next();
                    return;
                }
            }

            // 如果html没有下载过，开始下载html
            downloadHtml();
            AdLogger.i(TAG, projectName + "离线包没有要下载的分包, 版本:" + projectInfo.version);

        } else {
            // 开始下载离线包的分包内容
            for (OfflineModuleInfo module : upgradeModules) {
                // All module downloads are started together, not one after another. The pending
                // list, not the order of starting, decides when the last one is done.
                downloadSubPkg(module);
            }
        }
    }

    /* 下载html */
    private void downloadHtml() {
        // This is the final step. It calls next on success, and onError on a bad url, a failed
        // download or an md5 mismatch.
        final String entryUrl = projectInfo.entry;
        // Only online urls are accepted; an empty or non-online entry fails the whole flow.
        if (TextUtils.isEmpty(entryUrl) || !UrlUtils.isOnlineUrl(entryUrl)) {
            // The failure is recorded before onError hands control back to the flow.
            flow.getReportParams().downloadResult(false, "html下载路径异常：" + entryUrl);
            flow.onError(new RuntimeException("html下载路径异常：" + entryUrl));

            AdLogger.report(new ReportLog("DownloadFailure")
                                    .appendProjectName(projectName)
                                    .appendUrl(entryUrl)
                                    .appendMsg("html下载路径异常")
                                    .appendLevel(0));
            return;
        }

        // 判断本地是否已经下载过html或下载中断过，如果md5值一样，不再下载
        final String entryName = projectInfo.getEntryName();
        // This local copy is looked for in the download folder, where this step writes, not in the
        // installed folder that process checked.
        File localHtmlFile = OfflineStorage.getSubPkgDownloadFile(projectName, entryName);
        // A file left by an earlier run is reused only when a config md5 exists and matches.
        if (localHtmlFile.exists()) {
            String configMd5 = projectInfo.entryMd5;
            if (configMd5 != null && configMd5.equals(Md5Utils.getFileMD5String(localHtmlFile))) {
                flow.getReportParams().downloadResult(true, "已下载html：" + entryUrl);
                flow.next();
                return;
            }
        }

        // 下载html
        AdLogger.i(TAG, "开始下载html：" + entryUrl);
        downloader.download(entryUrl, downloadPath, entryName, new Downloader.DownloadCallback() {
            @Override
            public void success(File toFile, boolean breakpoint) {
                AdLogger.i(TAG, entryName + "下载完成");
                // The md5 is computed over the finished file and compared with the config value. A
                // null config md5 therefore always counts as a mismatch.
                String entryMd5 = Md5Utils.getFileMD5String(toFile);
                // An empty computed md5 counts as a mismatch.
                if (!TextUtils.isEmpty(entryMd5) && entryMd5.equals(projectInfo.entryMd5)) {
                    // 更新报告的下载信息
                    flow.getReportParams().downloadResult(true, projectName + "离线包所有资源下载完成" + projectInfo.version);

                    // next runs before the success report is sent.
                    flow.next();
                    AdLogger.report(new ReportLog("DownloadSuccess")
                                            .appendProjectName(projectName)
                                            .appendUrl(entryUrl)
                                            .appendLevel(2)
                                            .appendDuration(flow.getReportParams()
                                                                    .getDownloadTime()));
                } else {
                    // md5异常也认为是失败
                    String errMsg = "html文件MD5异常，configMd5:" + projectInfo.entryMd5 + " downloadFileMd5:" + entryMd5;
                    flow.getReportParams().downloadResult(false, errMsg);
                    flow.onError(new RuntimeException(errMsg));

                    AdLogger.report(new ReportLog("DownloadFailure")
                                            .appendProjectName(projectName)
                                            .appendUrl(entryUrl)
                                            .appendMsg(errMsg)
                                            .appendLevel(0));
                }
            }

            @Override
            public void onDownloading(long downloaded, int percent) {
            }

            @Override
            public void fail(Throwable e) {
                // The html gets no retry, unlike the modules: a single network failure ends the
                // flow.
                flow.getReportParams().downloadResult(false, e.getMessage());
                flow.onError(e);

                AdLogger.report(new ReportLog("DownloadFailure")
                                        .appendProjectName(projectName)
                                        .appendUrl(entryUrl)
                                        .appendMsg("html下载失败：" + e.getMessage())
                                        .appendLevel(0));
            }
        });
    }

    /**
     * Every outcome, including reuse of a local file, ends in one onFileDownloaded call for this
     * file name.
     */
    private void downloadSubPkg(final OfflineModuleInfo module) {
        // This name keys both the local file and the pending list entry, so it must be the same
        // name process added.
        final String fileName = module.getDownloadFileName();
        // 判断是否已经下载过，如果下载过，不再下载该分包
        final File localFile = OfflineStorage.getSubPkgDownloadFile(projectName, fileName);
        // A local file with a matching md5 counts as done without any download. A file with a
        // different md5 is deleted so the download starts from nothing. For example, a file left
        // half written by an interrupted run has a different md5 and is removed.
        if (localFile.exists()) {
            String localMd5 = Md5Utils.getFileMD5String(localFile);
            if (!TextUtils.isEmpty(localMd5) && localMd5.equals(module.md5)) {
                AdLogger.i(TAG, fileName + "已经下载过无需下载");
                onFileDownloaded(fileName, true);
                return;
            } else {
                // 如果md5不一样，移除本地文件，重新下载
                boolean result = localFile.delete();
                // The download goes ahead whatever delete returned.
                AdLogger.i(TAG, fileName + "已经下载过，但md5不一致，删除重新下载, 是否删除:" + result);
            }
        }

        // 开始下载分包
        AdLogger.d(TAG, "开始下载分包：" + fileName);
        // retryCount is shared by both failure paths, so a network failure and an md5 mismatch use
        // up the same single retry.
        downloader.download(module.target, downloadPath, fileName, new Downloader.DownloadCallback() {
            // 只重试一次
            public int retryCount = 0;

            @Override
            public void fail(Throwable e) {
                // Trace: on the first network failure, retryCount goes from 0 to 1 and one more
                // download starts. If that attempt fails too, by network or by md5, the module is
                // marked failed and a failure record is sent.
                if (retryCount == 0) {
                    retryCount = 1;
                    // Retrying with this same callback object keeps retryCount across attempts.
                    downloader.download(module.target, downloadPath, fileName, this);
                    AdLogger.e(TAG, fileName + "分包下载失败，重新下载：" + e.getMessage());
                } else {
                    onFileDownloaded(fileName, false);

                    AdLogger.report(new ReportLog("DownloadFailure")
                                            .appendProjectName(projectName)
                                            .appendUrl(module.target)
                                            .appendMsg(fileName + "分包下载失败：" + e.getMessage())
                                            .appendLevel(0));
                }
            }

            @Override
            public void success(File toFile, boolean breakpoint) {
                String fileMD5 = Md5Utils.getFileMD5String(toFile);
                if (!TextUtils.isEmpty(fileMD5) && fileMD5.equals(module.md5)) {
                    // When this is the last pending file, onFileDownloaded goes on to the html
                    // download before this module's success record is sent.
                    SubPkgDownloadFlow.this.onFileDownloaded(fileName, true);

                    AdLogger.report(new ReportLog("DownloadSuccess")
                                            .appendProjectName(projectName)
                                            .appendUrl(module.target)
                                            .appendLevel(2)
                                            .appendDuration(flow.getReportParams()
                                                                    .getDownloadTime()));
                } else {
                    // 如果md5校验失败，重新下载一次，再失败则结束
                    long size = toFile.length();
                    // The bad file is deleted whether or not a retry follows.
                    boolean result = toFile.delete();
                    if (retryCount == 0) {
                        retryCount = 1;
                        AdLogger.e(TAG, fileName + "分包md5异常，重新下载。删除：" + result + " 大小：" + size + " md5:" + fileMD5);
                        // The retry starts after the bad file was deleted, so it does not resume
                        // from the corrupt bytes.
                        downloader.download(module.target, downloadPath, fileName, this);
                    } else {
                        SubPkgDownloadFlow.this.onFileDownloaded(fileName, false);
                        AdLogger.report(new ReportLog("DownloadFailure")
                                                .appendProjectName(projectName)
                                                .appendUrl(module.target)
                                                .appendMsg(fileName + "分包md5异常，结束更新。删除：" + result + " 大小：" + size +
                                                                   " " +
                                                                   "md5:" + fileMD5)
                                                .appendLevel(0));
                    }
                }
            }

            @Override
            public void onDownloading(long downloaded, int percent) {
            }
        });
    }

    /* 回调
     * success：是否下载成功
     */
    private void onFileDownloaded(String filename, boolean success) {
        // A failure does not stop the other downloads; it is acted on only once every pending file
        // has reported.
        if (!success) {
            // The flag is set before the pending entry is removed. That way the completion that
            // empties the list always sees an earlier failure.
            hasFailure = true;
            AdLogger.e(TAG, filename + "分包下载失败");
        }

        // remove drops one occurrence. If two modules share a download file name, each completion
        // removes one entry. Removing and the empty check are one step under the list's lock, so
        // only the last completion goes on.
        synchronized (pendingFileNames) {
            // Trace with pending [a.zip, b.zip]: a reports and the list becomes [b.zip], so this
            // call returns. Then b reports, the list is empty, and that call goes on.
            pendingFileNames.remove(filename);
            if (!pendingFileNames.isEmpty()) {
                // 如果还有需要下载的文件，等待其它文件下载完成
                return;
            }
        }

        // Reached only after the last pending file has reported.
        if (hasFailure) {
            // 如果有文件下载失败，结束更新流程
            flow.getReportParams().downloadResult(false, "离线包分包下载失败");
            // Any number of failed modules lead to this single onError.
            flow.onError(new RuntimeException(projectName + "离线包分包下载失败，结束更新流程"));
        } else {
            AdLogger.i(TAG, "所有分包下载成功");

            // The upgraded module list is passed on only when every module succeeded.
            flow.setUpgradePkgNameList(upgradeModules);
            /* 下载完成后开始下载html
             * */
            downloadHtml();
        }
    }

    /**
     * Returns true when there is no local package, no module map, no entry under the module name,
     * or a different md5. For example, local md5 a1 against remote b2 returns true.
     */
    public static boolean needUpgrade(OffPkgInfo currentPkgInfo, OfflineModuleInfo module) {
        if (currentPkgInfo == null) {
            AdLogger.i(TAG, "本地不存在离线包，需要升级");
            return true;
        }

        Map<String, OfflineModuleInfo> currentModules = currentPkgInfo.subPkgMd5Map;
        if (currentModules == null) {
            AdLogger.i(TAG, "本地不存在该分包" + module.name + "，需要下载");
            return true;
        }

        OfflineModuleInfo currentModule = currentModules.get(module.name);
        if (currentModule == null || !currentModule.md5.equals(module.md5)) {
            AdLogger.i(TAG, module.name + "本地和远端md5不一致，需要更新");
            return true;
        }

        AdLogger.i(TAG, module.name + "不需要更新");
        return false;
    }
}
