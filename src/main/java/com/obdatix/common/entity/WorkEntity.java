/*
 * Mixes public fields, which lists and tracking read directly, with a private id and distance text
 * reached by getters. client_local_jobSigned starts false on every new instance.
 */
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
    /** Set by the app once the user has signed up for the job from a list. */
    public boolean client_local_jobSigned;
    private long partJobId;
    private String distance;

    public long getPartJobId() {
        return partJobId;
    }

    public String getDistance() {
        return distance;
    }
}
