/*
 * Sends native data to a named JS handler on a page, turning non-String objects into JSON first.
 */
package app.lib.jsbridge.call;

import com.obdatix.offline.widget.EnhOfflineWebView;

import app.config.bridge.GsonProvider;

/**
 * Calls a JS handler the page registered, with data as JSON (a String is passed as it is).
 */
public class JsCaller {
    public static final JsCaller instance = new JsCaller();

    public void post(EnhOfflineWebView webView, String name, Object data) {
        if (webView != null) {
            // A null or String value passes unchanged, and only other objects go through the
            // shared Gson.
            webView.callHandler(name, data == null || data instanceof String ? (String) data : GsonProvider.gson.toJson(data), null);
        }
    }
}
