/*
 * Both levels are set by the constructor but stay public fields, so callers can still change them.
 */
package com.obdatix.common.entity;

/**
 * The first and second level ids of a tracking position.
 */
public class TrackPositionIdEntity {
    public long positionFir;
    public long positionSec;

    public TrackPositionIdEntity(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }
}
