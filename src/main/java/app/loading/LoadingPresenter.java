package app.loading;

/**
 * Presenter of the launcher screen; the launcher does its work itself.
 */
public class LoadingPresenter {
}
