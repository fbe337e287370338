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
        File newDir = new File(OfflineStorage.getBisDir(projectName), "new");
        FileUtils.deleteFile(newDir);
        try {
            FileUtils.unzip(zip, newDir);
        } catch (IOException e) {
            FileUtils.deleteFile(newDir);
            throw new ResourceFlow.FlowException(projectName + "离线包解压失败：" + e.getMessage());
        } finally {
            zip.delete();
        }
        flow.next();
    }
}
