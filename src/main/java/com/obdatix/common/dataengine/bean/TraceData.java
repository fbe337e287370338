package com.obdatix.common.dataengine.bean;

import java.io.Serializable;

/**
 * A tracking position (first, second and third level ids) with an optional remark.
 */
public class TraceData implements Serializable {
    public long positionFir;
    public long positionSec;
    public long positionThi;
    public String remark;

    public TraceData() {
    }

    public TraceData(long positionFir, long positionSec, long positionThi) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
        this.positionThi = positionThi;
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
