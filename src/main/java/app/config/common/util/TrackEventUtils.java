/*
 * Builds a TraceData from a position's first and second ids plus the element index, then forwards
 * it to EventTracker as a click or an exposure. A null position sends nothing.
 */
package app.config.common.util;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;

import app.config.common.data.trace.EventTracker;

/**
 * Tracking by position: a click (C) or an exposure (P) of element {@code index} at a position.
 */
public class TrackEventUtils {

    public static void statisticEventActionC(TrackPositionIdEntity position, long index) {
        if (position != null) {
            // Passes the index as given, with no zero-to-one shift like EventEntityFactory
            // applies.
            EventTracker.traceClickEvent(new TraceData(position.positionFir, position.positionSec, index));
        }
    }

    public static void statisticEventActionP(TrackPositionIdEntity position, long index) {
        if (position != null) {
            EventTracker.traceExposureEvent(new TraceData(position.positionFir, position.positionSec, index));
        }
    }
}
