package app.bus.api.event;

/**
 * A bridge handler as its host sees it when the handler is set up for a call.
 */
public interface Subscriber {
}
