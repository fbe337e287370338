package com.config.platform.api.login.callback;

/**
 * The outcome of a one-click login.
 */
public interface QuickLoginCallback {
    /** The user is logged in and stored. */
    void loginSuccess();

    /** No login: no number, the page already open, cancelled, or refused by the backend. */
    void loginFailed();
}
