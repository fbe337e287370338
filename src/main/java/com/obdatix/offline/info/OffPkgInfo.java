/*
 * Stores one offline package entry as public fields, filled from a server entry by trans. Equality
 * and hashing both use only projectName, so a set or map of entries holds one per project.
 */
package com.obdatix.offline.info;

import java.util.HashMap;
import java.util.Map;

/**
 * A package in the manifest (current or pending), as stored. Identity is the project name, so a
 * current entry equals the pending entry of the same project.
 */
public class OffPkgInfo {
    public String id;
    public int clientType;
    public String projectName;
    public int versionCode;
    public String versionName;
    public String entryName;
    public String entryMd5;
    public boolean switchOpen;
    public boolean gray;
    /**
     * Keyed by module name; it starts empty, so it is never null unless reassigned.
     */
    public Map<String, OfflineModuleInfo> subPkgMd5Map = new HashMap<>();
    public Map<String, OfflineRuleConfig> ruleInfoMap = new HashMap<>();

    public OffPkgInfo() {
    }

    public OffPkgInfo(String projectName) {
        this.projectName = projectName;
    }

    public boolean isSwitchOpen() {
        return switchOpen;
    }

    public boolean isGray() {
        return gray;
    }

    public static OffPkgInfo trans(OfflineUpdateInfo info) {
        return trans(info, new OffPkgInfo());
    }

    /** Fills the entry from a server entry: the modules by name and the page rules by host. */
    public static <T extends OffPkgInfo> T trans(OfflineUpdateInfo info, T pkg) {
        // info.project is read without a check, so trans needs a project to be present.
        OfflineProjectInfo project = info.project;
        pkg.id = info.id;
        pkg.clientType = info.clientType;
        // versionCode comes from the update entry's number and versionName from the project's own
        // version text.
        pkg.versionCode = info.version;
        pkg.switchOpen = info.isSwitchOpen();
        pkg.gray = info.gray;
        pkg.projectName = project.name;
        pkg.versionName = project.version;
        pkg.entryName = project.getEntryName();
        pkg.entryMd5 = project.entryMd5;
        if (project.fileList != null) {
            // Entries are added to the maps without clearing them first; a repeated module name
            // keeps the last one listed.
            for (OfflineModuleInfo module : project.fileList) {
                pkg.subPkgMd5Map.put(module.name, module);
            }
        }
        // Only the project's one rule is stored, and only when it names a host.
        if (project.ruleInfo != null && project.ruleInfo.host != null) {
            pkg.ruleInfoMap.put(project.ruleInfo.host, project.ruleInfo);
        }
        return pkg;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries whose project names are both null are equal too, which matches hashCode
        // giving 0 for null.
        return this == o || o instanceof OffPkgInfo && java.util.Objects.equals(projectName, ((OffPkgInfo) o).projectName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(projectName);
    }
}
