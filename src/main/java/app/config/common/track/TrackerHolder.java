/*
 * A mutable static that points to the EventReporter singleton by default.
 */
package app.config.common.track;

import app.config.common.tracker.EventReporter;

/**
 * Where callers find the event reporter.
 */
public class TrackerHolder {
    public static EventReporter tracker = EventReporter.INSTANCE;
}
