/*
 * Derives both on-disk names from the module name alone.
 */
package com.obdatix.offline.info;

import java.io.Serializable;

/**
 * One module (sub-package) of an H5 project: its folder name under cur/, the md5 of its zip and
 * the zip's download URL.
 */
public class OfflineModuleInfo implements Serializable {
    public String name;
    public String md5;
    public String target;

    /** The zip as saved in the project's download folder. */
    public String getDownloadFileName() {
        // For a module named home this gives home.zip.
        return name + ".zip";
    }

    /** The folder the zip is extracted into, moved to cur/&lt;name&gt; when applied. */
    public String getUnzipFileName() {
        // The same as name: the folder has no suffix.
        return name;
    }
}
