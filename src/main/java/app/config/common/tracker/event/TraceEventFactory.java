/*
 * Builds an EventEntity that carries only an event id and the first position id; every other field
 * keeps its default.
 */
package app.config.common.tracker.event;

import com.qtshe.qtracker.entity.EventEntity;

/**
 * Makes tracking events from a tracking position id.
 */
public class TraceEventFactory {

    public static EventEntity buildEvent(String eventId, String trackPositionId) {
        EventEntity event = new EventEntity();
        event.setEventId(eventId);
        event.positionIdFir = trackPositionId;
        return event;
    }
}
