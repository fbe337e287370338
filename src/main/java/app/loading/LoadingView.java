package app.loading;

/**
 * View contract of the launcher screen.
 */
public interface LoadingView {
}
