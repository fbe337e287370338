/*
 * The static fields are settings shared by every page. The instance flag, which starts on, lets
 * one WebView turn off its own blank-page monitor.
 */
package app.offline.monitor.page;

/**
 * The blank-page monitor: its settings (switch, delays after an online or offline page finished,
 * the page mode) and, per WebView, whether its monitor runs.
 */
public class PageModeConstants {
    public static boolean blankMonitorSwitch = true;
    public static int onlineMonitorDelay = 3000;
    public static int offlineMonitorDelay = 1000;
    /** The current page mode; modes 3 and 4 offer no blank-page help. */
    public static int currentMode;
    /**
     * The flag is per instance, so turning it off for one WebView leaves the others running.
     */
    private boolean enableBlankMonitor = true;

    public void setEnableBlankMonitor(boolean enable) {
        enableBlankMonitor = enable;
    }

    public boolean isEnableBlankMonitor() {
        return enableBlankMonitor;
    }
}
