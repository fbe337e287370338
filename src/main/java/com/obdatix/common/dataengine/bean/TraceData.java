package com.obdatix.common.dataengine.bean;

import java.util.HashMap;

/**
 * A tracking position (first, second and third level ids) with an optional remark.
 */
public class TraceData extends BaseTrace {
    public long positionFir;
    public long positionSec;
    public long positionThi;
    public String remark;
    public long businessId;
    public long partJobId;

    public TraceData() {
    }

    public TraceData(long positionFir, long positionSec, long positionThi) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
        this.positionThi = positionThi;
    }

    public void setPositionThi(long positionThi) {
        this.positionThi = positionThi;
    }

    public void appendDistinctFields(String key, Object value) {
        if (distinctFields == null) {
            distinctFields = new HashMap<>();
        }
        distinctFields.put(key, value);
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return positionFir + "-" + positionSec + "-" + positionThi + (remark == null ? "" : " " + remark);
    }
}
