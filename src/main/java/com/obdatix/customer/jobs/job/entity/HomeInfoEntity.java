/*
 * Public fields with no logic or defaults, so any of them stays null when nothing fills it.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * What the home job page shows above its list: resources, search hints and tabs.
 */
public class HomeInfoEntity {
    public List<JumpEntity> topRes;
    /** The image entries. */
    public List<JumpEntity> floatRes;
    public List<JumpEntity> categoryRes;
    public JumpEntity batchRes;
    public List<HintDefaultEntity> searches;
    public List<TabItemConfig> tabs;
}
