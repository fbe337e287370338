/*
 * Serializable so it can travel in a Bundle; serialization then fails unless pointInfo's runtime
 * value is itself serializable.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A tab of the home job list: what it is called and which jobs it lists.
 */
public class TabItemConfig implements Serializable {
    public long moduleId;
    public String labelId;
    public String id;
    public String categoryId;
    public Object pointInfo;
    public String showName;
    public int hotTag;
}
