/*
 * Adds one flag to a manifest entry that records how the package was downloaded.
 */
package com.obdatix.offline.info;

/**
 * A downloaded package waiting to be applied: whole (staged in new/) or by changed modules.
 */
public class NewOffPkgInfo extends OffPkgInfo {
    public boolean isDownloadAll;
}
