/*
 * Forwards each raw bridge message and its reply callback to a MessageDispatcher, which decides
 * what native code runs.
 */
package app.lib.jsbridge.core;

import com.obdatix.jsbridge.MessageDispatcher;
import com.obdatix.offline.widget.EnhOfflineWebView;

import app.lib.jsbridge.callback.CallBackFunction;

/**
 * The WebView handler "callNative": hands the page's call to the bridge's dispatcher.
 */
public class NativeCallHandler implements EnhOfflineWebView.BridgeHandler {
    private final MessageDispatcher dispatcher;

    /**
     * The webView argument is not stored; only the dispatcher is kept.
     */
    public NativeCallHandler(MessageDispatcher dispatcher, EnhOfflineWebView webView) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The data string goes on untouched, and the dispatcher answers the page through function.
        dispatcher.dispatch(data, function);
    }
}
