/*
 * Serializable holder of a single int version.
 */
package com.obdatix.offline.info;

import java.io.Serializable;

/**
 * A project's numeric version.
 */
public class OfflineProjectItemInfo implements Serializable {
    public int version;
}
