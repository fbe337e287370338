/*
 * Carries one server entry, which OffPkgInfo.trans copies into a manifest entry.
 */
package com.obdatix.offline.info;

import java.io.Serializable;

/**
 * One package version the server lists for a client type: current ones to refresh, or upgrades.
 */
public class OfflineUpdateInfo implements Serializable {
    public String id;
    public int version;
    public int clientType;
    public boolean forceUpdate;
    public boolean gray;
    public OfflineProjectInfo project;

    /** The project's switch: open unless its switch info is missing or off. */
    public boolean isSwitchOpen() {
        // A missing project counts as closed; trans stores this result as switchOpen.
        return project != null && project.isEnable();
    }
}
