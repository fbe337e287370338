/*
 * Reuses NativeCallHandler unchanged, so unnamed page messages reach the same MessageDispatcher as
 * callNative calls.
 */
package app.lib.jsbridge.core;

import com.obdatix.jsbridge.MessageDispatcher;
import com.obdatix.offline.widget.EnhOfflineWebView;

/**
 * The WebView's default handler, for messages the page sends without a handler name
 * (WebViewJavascriptBridge.send): dispatched like "callNative".
 */
public class DefaultJsHandler extends NativeCallHandler {
    /**
     * The WebView is passed on, but the parent keeps only the dispatcher.
     */
    public DefaultJsHandler(MessageDispatcher dispatcher, EnhOfflineWebView webView) {
        super(dispatcher, webView);
    }
}
