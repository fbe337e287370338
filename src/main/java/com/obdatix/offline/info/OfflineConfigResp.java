/*
 * Holds the reply as two lists of OfflineUpdateInfo, split by purpose.
 */
package com.obdatix.offline.info;

import java.util.List;

/**
 * The upgrade check's reply: the packages the client holds (to refresh) and the upgrades.
 */
public class OfflineConfigResp {
    public List<OfflineUpdateInfo> offlineConfigs;
    public List<OfflineUpdateInfo> upgradeConfigs;
}
