package app.jsbridge.handler;

import android.app.Activity;

import app.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import e.o.b.a.d_2;

@JsBridgeRegister(name = "closeWebView")
public class CloseWebViewHandler extends BaseJsHandler {

    public CloseCallback closeCallback;

    @Override
    public void onCall(String data, d_2 callBackFunction) {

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
        void onCallBack(String data, d_2 callBackFunction);
    }
}
