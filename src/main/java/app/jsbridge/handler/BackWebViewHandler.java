package app.jsbridge.handler;

import android.app.Activity;
import android.content.Context;

import app.common.annotation.JsBridgeRegister;
import app.config.bridge.handler.BaseJsHandler;
import e.o.b.a.d_2;

@JsBridgeRegister(name = "backWebView")
public class BackWebViewHandler extends BaseJsHandler {

    @Override
    public void onCall(String data, final d_2 function) {
        // Goes back in web history when possible. Otherwise it finishes an Activity context, and
        // any other context does nothing.
        if(null!=webView&&webView.canGoBack()){
            webView.goBack();
        }else {
            Context context = this.context;
            if(context instanceof Activity) {
                ( (Activity)context).finish();
            }
        }
        function.onCallBack(defaultResponse());
    }
}
