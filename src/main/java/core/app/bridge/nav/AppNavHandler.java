/*
 * Lets bridge handlers set the title, show the share button, or hide the whole bar.
 */
package core.app.bridge.nav;

/**
 * The native title bar of a web page, as bridge handlers drive it.
 */
public interface AppNavHandler {
    void initRightJump();

    void setNavTitle(String title);

    void setShareBtnVisible(boolean visible);

    void setAppNavVisible(boolean visible);
}
