package app.config.platform.event;

/**
 * An event for the home page.
 */
public class HomeEvent {
}
