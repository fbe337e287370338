/*
 * Handles the JS call backWebView. It steps the web view back in its history when it can,
 * otherwise finishes the hosting Activity, then answers JS with the default response.
 */
package app.jsbridge.handler;

import android.app.Activity;

import lib.annotation.JsBridgeRegister;
import app.config.bridge.handler.BaseJsHandler;
import app.lib.jsbridge.callback.CallBackFunction;

@JsBridgeRegister(name = "backWebView")
public class BackWebViewHandler extends BaseJsHandler {

    @Override
    public void onCall(String data, final CallBackFunction function) {
        if(null!=webView&&webView.canGoBack()){
            webView.goBack();
        }else {
            if(context instanceof Activity) {
                ( (Activity)context).finish();
            }
        }
        // The reply is sent even when nothing was closed because context is not an Activity.
        function.onCallBack(defaultResponse());
    }
}
