/*
 * Extracts the whole-package zip, downloaded by the package download step, into the project's new
 * folder, then moves the flow on. extract is shared with the per-module extract step. A failed
 * extraction throws FlowException out of process, so next is not called.
 */
package app.offline.flow.download;

import com.obdatix.offline.flow.resource.ResourceFlow;

import java.io.File;
import java.io.IOException;

import app.offline.util.FileUtils;
import app.offline.util.OfflineStorage;

/**
 * Extracts the downloaded whole package into &lt;project&gt;/new/, laid out like cur/.
 */
public class UnzipFlow implements ResourceFlow.Processor {
    private final ResourceFlow flow;

    public UnzipFlow(ResourceFlow flow) {
        this.flow = flow;
    }

    @Override
    public void process() throws ResourceFlow.FlowException {
        String projectName = flow.getPackageInfo().name;
        File zip = OfflineStorage.getSubPkgDownloadFile(projectName, PackageDownloadFlow.ALL_ZIP);
        extract(zip, new File(OfflineStorage.getBisDir(projectName), "new"), projectName + "离线包解压失败：");
        flow.next();
    }

    /**
     * Extracts the zip into a cleared folder and deletes the zip. A failed extraction leaves no
     * folder and fails the flow with {@code failure} and the cause.
     */
    static void extract(File zip, File dir, String failure) throws ResourceFlow.FlowException {
        // Clearing the folder first keeps files of an earlier extraction from mixing with this
        // one.
        FileUtils.deleteFile(dir);
        try {
            FileUtils.unzip(zip, dir);
        } catch (IOException e) {
            FileUtils.deleteFile(dir);
            throw new ResourceFlow.FlowException(failure + e.getMessage());
        } finally {
            // The zip is deleted in finally, so it is gone after a failure too, and a rerun must
            // download it again.
            zip.delete();
        }
    }
}
