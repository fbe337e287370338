/*
 * Rebuilds page rules and valid versions; CurOffPkgManager posts it to the UI thread.
 */
package app.offline.task;

import app.offline.manager.CurOffPkgManager;

public class RefreshPkgConfigTask implements Runnable {
    @Override
    public void run() {
        CurOffPkgManager.getInstance().refreshCurPkgConfig();
    }
}
