/*
 * Closes the web page on request. A registered CloseCallback takes over the whole call, including
 * the reply; without one, the hosting Activity is finished and success is replied.
 */
package app.jsbridge.handler;

import android.app.Activity;

import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

@JsBridgeRegister(name = "closeWebView")
public class CloseWebViewHandler extends BaseJsHandler {

    /**
     * When set, the callback owns the reply, and this handler sends nothing itself.
     */
    public CloseCallback closeCallback;

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {

        if (closeCallback != null) {
            closeCallback.onCallBack(data, callBackFunction);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            callBackFunction.onCallBack(successResult());
        }
    }

    public void setCallback(CloseCallback callback) {
        this.closeCallback = callback;
    }

    public interface CloseCallback {
        void onCallBack(String data, CallBackFunction callBackFunction);
    }
}
