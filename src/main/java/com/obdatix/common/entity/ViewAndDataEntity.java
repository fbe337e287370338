/*
 * Bundles what exposure reporting needs for each item: the tracking levels, a position number, the
 * view to test for visibility and the jump entity for the item. It keeps a strong reference to the
 * view.
 */
package com.obdatix.common.entity;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;

/**
 * An exposure entry: the item's view, its position and what it stands for.
 */
public class ViewAndDataEntity {
    public TrackPositionIdEntity trackPosition;
    public long position;
    public View view;
    public JumpEntity jumpEntity;

    public ViewAndDataEntity(TrackPositionIdEntity trackPosition, long position, View view, JumpEntity jumpEntity) {
        this.trackPosition = trackPosition;
        this.position = position;
        this.view = view;
        this.jumpEntity = jumpEntity;
    }
}
