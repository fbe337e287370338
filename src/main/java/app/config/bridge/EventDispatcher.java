package app.config.bridge;

/**
 * Hands events that no event class takes to the pages that subscribed to their name.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void postIfSubscribe(String eventName, Object params) {
        // Delivery to the pages subscribed through the broadcast handler comes with that handler.
    }
}
