/*
 * Kotlin facade that forwards click and exposure reports to EventTracker's EventEntity overloads,
 * which describe the entity and log it.
 */
package app.config.common.tracker

import app.config.common.data.trace.EventTracker
import com.qtshe.qtracker.entity.EventEntity

/**
 * Reports ready-made tracking events (click and exposure).
 */
object EventReporter {
    fun trackerClickEvent(event: EventEntity) = EventTracker.traceClickEvent(event)

    fun trackerExposureEvent(event: EventEntity) = EventTracker.traceExposureEvent(event)
}
