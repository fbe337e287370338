package app.config.common.event;

/**
 * Posted when the main H5 container is created.
 */
public class MainWebContainerCreatedEvent {
}
