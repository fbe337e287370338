package com.obdatix.common.entity;

/**
 * A job in a list.
 */
public class WorkEntity {
    public String title;
    public String qtsRemark;
    public String algorithmStrategyId;
    public String sourceId;
    public String ptpModParam;
    public int specialJobType;
    private long partJobId;
    private String distance;

    public long getPartJobId() {
        return partJobId;
    }

    public String getDistance() {
        return distance;
    }
}
