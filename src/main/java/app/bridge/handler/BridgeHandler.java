/*
 * Parses the page's call JSON once and dispatches it to the subclass's onCall with the method,
 * params and callback. init also keeps the page's WebView.
 */
package app.bridge.handler;

import com.obdatix.jsbridge.JsBridgeManager;
import com.obdatix.offline.widget.EnhOfflineWebView;

import org.json.JSONObject;

import app.config.bridge.handler.BaseJsHandler;
import app.lib.jsbridge.callback.CallBackFunction;

/**
 * A namespace handler (broadcast, scheme, Storage, ad): the page's data
 * {"method":"…","params":{…}} is split into the method name and its params object.
 */
public abstract class BridgeHandler extends BaseJsHandler {
    /** The page the handler serves (its URL names the page in logs). */
    public EnhOfflineWebView pageWebView;

    @Override
    public void init(JsBridgeManager manager, String traceId) {
        super.init(manager, traceId);
        // This is the same object as webView, which super.init has just set from the same manager.
        pageWebView = manager.getWebView();
    }

    public abstract void onCall(String method, Object params, CallBackFunction callBackFunction);

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        JSONObject call;
        try {
            call = new JSONObject(data);
        } catch (Exception e) {
            // Data that does not parse gets a code -1 reply and never reaches the subclass.
            callBackFunction.onCallBack(result(-1, "参数异常", null));
            return;
        }
        // A missing method becomes an empty string. Absent or JSON-null params become null, and
        // any other value is passed as parsed.
        onCall(call.optString("method"), call.isNull("params") ? null : call.opt("params"), callBackFunction);
    }
}
