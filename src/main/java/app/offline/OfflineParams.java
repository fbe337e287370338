/*
 * Configuration the app builds once and hands to OfflineManager.init. The constructor takes the
 * required SwitchParams. logger and monitor are optional fluent setters that return this, and
 * ignoreCheckMd5 is a plain setter read by PackageDownloadFlow.
 */
package app.offline;

import java.util.Collection;

import app.offline.log.OfflineLogSink;
import app.offline.monitor.callback.MonitorCallback;

/**
 * What the app hands the offline module at start: its switches and settings, the logger and the
 * monitor.
 */
public class OfflineParams {
    private final SwitchParams switchParams;
    private OfflineLogSink logger;
    private MonitorCallback monitor;
    /**
     * When true, downloads are accepted whatever their md5; false by default.
     */
    private boolean ignoreCheckMd5;

    public OfflineParams(SwitchParams switchParams) {
        this.switchParams = switchParams;
    }

    /**
     * Returns this so calls can chain: new OfflineParams(s).logger(l).monitor(m).
     */
    public OfflineParams logger(OfflineLogSink logger) {
        this.logger = logger;
        return this;
    }

    public OfflineParams monitor(MonitorCallback monitor) {
        this.monitor = monitor;
        return this;
    }

    public void setIgnoreCheckMd5(boolean ignoreCheckMd5) {
        this.ignoreCheckMd5 = ignoreCheckMd5;
    }

    public boolean isIgnoreCheckMd5() {
        return ignoreCheckMd5;
    }

    public SwitchParams getSwitchParams() {
        return switchParams;
    }

    /**
     * The app's settings for offline packages: env (PRODUCE, PRE, DEV or TEST), the account, the
     * client types it asks packages for, the offline host, and the switches.
     */
    public static class SwitchParams {
        /**
         * These four are final; only open and forceReload change later, and OfflineManager reads
         * them on every call, so a change takes effect at the next lookup.
         */
        private final String env;
        private final String accountId;
        private final Collection<Integer> clientTypes;
        private final String offlineHost;
        /** Offline packages are used at all. */
        public boolean open = true;
        /** A page of a package that changed may be reloaded. */
        public boolean forceReload;

        /**
         * Values are stored as given; clientTypes is kept by reference, not copied.
         */
        public SwitchParams(String env, String accountId, Collection<Integer> clientTypes, String offlineHost) {
            this.env = env;
            this.accountId = accountId;
            this.clientTypes = clientTypes;
            this.offlineHost = offlineHost;
        }

        public String getEnv() {
            return env;
        }

        public String getAccountId() {
            return accountId;
        }

        public Collection<Integer> getClientTypes() {
            return clientTypes;
        }

        public String getOfflineHost() {
            return offlineHost;
        }
    }
}
