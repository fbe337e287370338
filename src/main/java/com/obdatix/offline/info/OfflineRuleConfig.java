/*
 * Holds one host-to-project pair; OffPkgInfo.trans stores it in ruleInfoMap under its host.
 */
package com.obdatix.offline.info;

import java.io.Serializable;

/**
 * A page rule: pages on this host are served by the offline project named offWeb.
 */
public class OfflineRuleConfig implements Serializable {
    public String host;
    public String offWeb;

    public String getOffWeb() {
        return offWeb;
    }
}
