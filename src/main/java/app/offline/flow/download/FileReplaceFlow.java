/*
 * Flow step for a whole package. It caches the update info as pending with the whole-package flag,
 * tries to swap the staged files into the project's folder, and promotes the pending info to
 * current only when the swap succeeds.
 */
package app.offline.flow.download;

import com.obdatix.offline.flow.resource.ResourceFlow;

import java.io.File;

import app.offline.manager.CurOffPkgManager;
import app.offline.manager.NewOffPkgManager;
import app.offline.util.OffFileReplacer;
import app.offline.util.OfflineStorage;

/**
 * Records the staged whole package as pending and, when no page shows the project, puts it in
 * place of cur/ and makes it the current package; else it waits for the next apply.
 */
public class FileReplaceFlow implements ResourceFlow.Processor {
    private final ResourceFlow flow;

    public FileReplaceFlow(ResourceFlow flow) {
        this.flow = flow;
    }

    @Override
    public void process() {
        String projectName = flow.getPackageInfo().name;
        NewOffPkgManager.getInstance().cacheNewOffConfig(flow.getUpdateInfo(), true);
        // If replace returns false, the current package stays untouched while the pending info
        // remains cached.
        if (OffFileReplacer.replace(projectName, new File(OfflineStorage.getBisDir(projectName)))) {
            CurOffPkgManager.getInstance().replaceNewConfig(NewOffPkgManager.getInstance().getNewOffInfo(projectName));
        }
        // The flow continues whether or not the swap happened.
        flow.next();
    }
}
