package com.obdatix.common.entity;

/**
 * The first two levels of a tracking position; the third is the element's index within it.
 */
public class TrackPositionIdEntity {
    public long positionFir;
    public long positionSec;

    public TrackPositionIdEntity(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }
}
