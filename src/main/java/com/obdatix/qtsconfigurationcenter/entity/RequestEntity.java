/*
 * Holds three strings, null until set; ACMConfiguration sends all three as form fields and keys
 * its local copy by group and data id.
 */
package com.obdatix.qtsconfigurationcenter.entity;

/**
 * Names one config in the config center: the environment key, its data id and group.
 */
public class RequestEntity {
    private String key;
    private String dataId;
    private String group;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
