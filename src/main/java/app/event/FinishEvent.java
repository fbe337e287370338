package app.event;

/**
 * Posted when login is done, so the screens waiting behind it finish.
 */
public class FinishEvent {
}
