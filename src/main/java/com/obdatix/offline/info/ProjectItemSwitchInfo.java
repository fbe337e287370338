/*
 * Holds one flag, off, which is false until set.
 */
package com.obdatix.offline.info;

import java.io.Serializable;

/**
 * A project's switch: off turns its offline package off.
 */
public class ProjectItemSwitchInfo implements Serializable {
    public boolean off;

    public boolean isOff() {
        return off;
    }
}
