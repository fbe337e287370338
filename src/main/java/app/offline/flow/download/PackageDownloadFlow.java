/*
 * Flow step that downloads the project's package as all.zip into its download folder, checks it
 * and then either advances or errors the flow. downloadStart comes before the download, and
 * downloadResult is recorded on success or failure. Downloader blocks, so all of this finishes on
 * the calling thread before process returns.
 */
package app.offline.flow.download;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OfflineProjectInfo;
import com.obdatix.offline.info.ReportLog;

import java.io.File;

import app.offline.OfflineManager;
import app.offline.download.Downloader;
import app.offline.log.AdLogger;
import app.offline.util.Md5Utils;
import app.offline.util.OfflineStorage;

/**
 * Downloads the whole package (project.all) into the project's download folder and checks its md5
 * (unless the params skip md5 checks).
 */
public class PackageDownloadFlow implements ResourceFlow.Processor {
    public static final String TAG = "PackageDownloadFlow";
    public static final String ALL_ZIP = "all.zip";
    private final ResourceFlow flow;

    public PackageDownloadFlow(ResourceFlow flow) {
        this.flow = flow;
    }

    @Override
    public void process() {
        final OfflineProjectInfo project = flow.getPackageInfo();
        flow.getReportParams().downloadStart();
        OfflineManager.getInstance().getDownLoader().download(project.getUrl(),
                OfflineStorage.getSubPkgDownloadPath(project.name), ALL_ZIP, new Downloader.DownloadCallback() {
                    @Override
                    public void success(File toFile, boolean breakpoint) {
                        String md5 = Md5Utils.getFileMD5String(toFile);
                        // Accepted when md5 checks are off, or when the computed md5 equals the
                        // configured one; a null md5 never matches.
                        if (OfflineManager.getInstance().getParams().isIgnoreCheckMd5() || md5 != null && md5.equals(project.getFileMd5())) {
                            flow.getReportParams().downloadResult(true, project.name + "离线包下载完成" + project.version);
                            flow.next();
                        } else {
                            // The rejected file is deleted first, so a retry downloads it again.
                            toFile.delete();
                            // Goes through fail, so a checksum mismatch is recorded, reported and
                            // errored exactly like a network failure.
                            fail(new RuntimeException("离线包MD5异常，configMd5:" + project.getFileMd5() + " downloadFileMd5:" + md5));
                        }
                    }

                    // Progress is ignored.
                    @Override
                    public void onDownloading(long downloaded, int percent) {
                    }

                    @Override
                    public void fail(Throwable e) {
                        // The failure is recorded before the error reaches the flow.
                        flow.getReportParams().downloadResult(false, e.getMessage());
                        AdLogger.report(new ReportLog("DownloadFailure").appendProjectName(project.name)
                                .appendUrl(project.getUrl()).appendMsg(e.getMessage()).appendLevel(0));
                        // next is never called on this path; onError takes over.
                        flow.onError(e);
                    }
                });
    }
}
