/*
 * Copies a TraceData's positions, remark and distinct fields into a new EventEntity, turning every
 * position into a string and replacing the third one with a one-based item number.
 */
package app.config.common.track.event;

import com.obdatix.common.dataengine.bean.TraceData;
import com.qtshe.qtracker.entity.EventEntity;

/**
 * Makes tracking events from a trace.
 */
public class EventEntityFactory {

    /** The event of item {@code index} (0 for the first, null for the trace's own third id). */
    public static EventEntity getEventEntity(TraceData trace, Integer index) {
        EventEntity event = new EventEntity();
        event.positionIdFir = String.valueOf(trace.positionFir);
        event.positionIdSec = String.valueOf(trace.positionSec);
        // A zero-based index becomes one-based, so index 0 gives "1" and index 4 gives "5".
        event.positionIdThi = String.valueOf(index == null ? trace.positionThi : index + 1);
        event.remark = trace.remark;
        event.distinctFields = trace.distinctFields;
        return event;
    }
}
