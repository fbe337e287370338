/*
 * Runs after the module downloads. For each module the download step recorded in the flow, it
 * extracts that module's zip into the folder named by getUnzipFileName, deletes the zip, then
 * moves on. The first failure throws and leaves the remaining modules unextracted.
 */
package app.offline.flow.download;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OfflineModuleInfo;

import java.io.File;
import java.util.List;

import app.offline.util.OfflineStorage;

/**
 * Extracts each downloaded changed module zip into its folder in the download folder.
 */
public class ZipExtractFlow implements ResourceFlow.Processor {
    private final ResourceFlow flow;

    public ZipExtractFlow(ResourceFlow flow) {
        this.flow = flow;
    }

    @Override
    public void process() throws ResourceFlow.FlowException {
        String projectName = flow.getPackageInfo().name;
        List<OfflineModuleInfo> modules = flow.getUpgradePkgNameList();
        // A null list means there is nothing to extract, and the flow moves straight on.
        if (modules != null) {
            for (OfflineModuleInfo module : modules) {
                File zip = OfflineStorage.getSubPkgDownloadFile(projectName, module.getDownloadFileName());
                File dir = OfflineStorage.getSubPkgDownloadFile(projectName, module.getUnzipFileName());
                UnzipFlow.extract(zip, dir, module.name + "分包解压失败：");
            }
        }
        flow.next();
    }
}
