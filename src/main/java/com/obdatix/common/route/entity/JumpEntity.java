package com.obdatix.common.route.entity;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/**
 * Where an item leads, with what the tracking of the jump carries.
 */
public class JumpEntity extends BaseJumpEntity {
    public int businessType;
    public long businessId;
    public String distance;
    public String qtsRemark;
    public String algorithmStrategyId;
    public String sourceId;
    public int listTag;
    public String remark;
    public String ptpModParam;
}
