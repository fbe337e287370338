/*
 * Flow step that caches the update info as pending with the whole-package flag false, asks
 * NewOffPkgManager to check and apply pending packages, then advances the flow.
 */
package app.offline.flow.download;

import com.obdatix.offline.flow.resource.ResourceFlow;

import app.offline.manager.NewOffPkgManager;

/**
 * Records the downloaded modules and html as a pending package and has the pending packages
 * applied.
 */
public class EntryHtmlFlow implements ResourceFlow.Processor {
    private final ResourceFlow flow;

    public EntryHtmlFlow(ResourceFlow flow) {
        this.flow = flow;
    }

    @Override
    public void process() {
        NewOffPkgManager.getInstance().cacheNewOffConfig(flow.getUpdateInfo(), false);
        NewOffPkgManager.getInstance().checkValidateNewOff();
        // Advances no matter what the check did.
        flow.next();
    }
}
