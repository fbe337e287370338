/*
 * Carries a handler's reply text back to the JS side.
 */
package app.lib.jsbridge.callback;

/**
 * Answers one bridge call: the reply text goes back to the callback of the call that made it.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
