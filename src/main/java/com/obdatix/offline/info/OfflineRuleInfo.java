package com.obdatix.offline.info;

import java.io.Serializable;

/**
 * A page rule entry of a project as the server lists it.
 */
public class OfflineRuleInfo implements Serializable {
}
