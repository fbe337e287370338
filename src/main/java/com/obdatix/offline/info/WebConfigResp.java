/*
 * Holds the web config as plain fields read through getters; the switch starts false, the delays 0
 * and the error list null until set.
 */
package com.obdatix.offline.info;

import java.util.ArrayList;

/**
 * The web config ("mobile_web_config"): blank-page monitor switch and delays, blank errors and
 * the render fix.
 */
public class WebConfigResp {
    public boolean blankMonitorSwitch;
    public ArrayList<String> blankError;
    public int fixRenderExceptionType;
    public int onlineMonitorDelay;
    public int offlineMonitorDelay;

    public boolean getBlankMonitorSwitch() {
        return blankMonitorSwitch;
    }

    public ArrayList<String> getBlankError() {
        return blankError;
    }

    public int getOnlineMonitorDelay() {
        return onlineMonitorDelay;
    }

    public int getOfflineMonitorDelay() {
        return offlineMonitorDelay;
    }
}
