/*
 * Loads pages through an offline proxy and exchanges JSON messages with the page's bridge script.
 * A native call into the page gets an id and waits in responseCallbacks until a message with the
 * matching responseId comes back. A call from the page is dispatched by handler name and answered
 * through a reply function built for that message. Every outgoing message goes through send, which
 * evaluates script on the main thread. After a page finishes, startBlankMonitor schedules
 * blankCheck, which asks the page how much content it has and tells every listener.
 */
package com.obdatix.offline.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.lib.jsbridge.callback.CallBackFunction;
import app.lib.offline.page.mode.BasePageStatus;
import app.offline.webview.IOfflineWebView;
import app.offline.core.trace.WebViewTraceInfo;
import app.offline.monitor.page.PageModeConstants;
import offline.webproxy.OfflineWebProxy;
import offline.webproxy.OfflineWebProxyFactory;

/**
 * The WebView of the web pages, with the JS bridge: the page's messages
 * {"handlerName","data","callbackId"} reach the handler registered under handlerName (else the
 * default handler) and the reply goes back as {"responseId","responseData"}; native calls into the
 * page's handlers go the other way. URLs load through the offline proxy. It also watches for
 * pages that stay blank.
 */
public class EnhOfflineWebView extends android.webkit.WebView implements IOfflineWebView {
    private static final String TAG = "EnhOfflineWebView";
    /**
     * Adds the length of the trimmed body text to the number of img, canvas, video and iframe
     * elements, or gives 0 when there is no body; the text "Hi" plus one image gives 3.
     */
    private static final String BLANK_CHECK = "(function(){var b=document.body;"
            + "return b?b.innerText.trim().length+b.querySelectorAll('img,canvas,video,iframe').length:0})()";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Native calls waiting for an answer, by callback id; each is removed when its answer arrives,
     * so an answer is used only once.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WebViewTraceInfo webTraceInfo = new WebViewTraceInfo();
    private final PageModeConstants blankMonitor = new PageModeConstants();
    private final List<OnBlankMonitorListener> blankListeners = new ArrayList<>();
    /**
     * Rewrites every URL passed to loadUrl and is torn down in destroy.
     */
    private final OfflineWebProxy webProxy = OfflineWebProxyFactory.getProxy(this);
    private final Runnable blankCheck = () -> evaluateJavascript(BLANK_CHECK, value -> {
        for (OnBlankMonitorListener listener : blankListeners) {
            // evaluateJavascript returns the result as JSON text, so only a count of exactly 0
            // reads as blank.
            listener.onBlankMonitor("0".equals(value));
        }
    });
    private BridgeHandler defaultHandler;
    private BasePageStatus pageStatus = new BasePageStatus();
    private boolean immersiveSticky;
    /**
     * Counter behind the callback ids; it is incremented before use, so the first id is
     * native_cb_1.
     */
    private int uniqueId;

    /** A native handler the page calls by name. */
    public interface BridgeHandler {
        void handler(String data, CallBackFunction function);
    }

    public interface OnBlankMonitorListener {
        void onBlankMonitor(boolean isBlankPage);
    }

    public EnhOfflineWebView(Context context) {
        super(context);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        // A second registration under the same name replaces the first.
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler {@code name}; {@code callBack} gets its answer. */
    public void callHandler(String name, String data, CallBackFunction callBack) {
        try {
            JSONObject message = new JSONObject().put("handlerName", name).put("data", data);
            if (callBack != null) {
                // Without a callBack no id is sent, and nothing waits for an answer.
                String id = "native_cb_" + ++uniqueId;
                responseCallbacks.put(id, callBack);
                message.put("callbackId", id);
            }
            send(message);
        } catch (JSONException e) {
            Log.w(TAG, "callHandler " + name, e);
        }
    }

    /** A message from the page's bridge script, handled on the main thread. */
    public void handleMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            // A message with responseId answers an earlier callHandler and is never dispatched to
            // a handler.
            if (message.has("responseId")) {
                CallBackFunction callBack = responseCallbacks.remove(message.getString("responseId"));
                if (callBack != null) {
                    callBack.onCallBack(text(message, "responseData"));
                }
                return;
            }
            String callbackId = message.optString("callbackId", null);
            // The reply is built even when the page sent no callbackId; in that case it drops the
            // data.
            CallBackFunction reply = data -> {
                if (callbackId != null) {
                    try {
                        send(new JSONObject().put("responseId", callbackId).put("responseData", data));
                    } catch (JSONException e) {
                        Log.w(TAG, "reply " + callbackId, e);
                    }
                }
            };
            // A missing handlerName reads as an empty string; if no handler is registered under
            // the name, the default takes the message, and if there is no default the message is
            // dropped.
            BridgeHandler handler = handlers.get(message.optString("handlerName"));
            handler = handler != null ? handler : defaultHandler;
            if (handler != null) {
                handler.handler(text(message, "data"), reply);
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad bridge message " + json, e);
        }
    }

    private static String text(JSONObject message, String key) throws JSONException {
        // JSON null or a missing key gives null; objects and arrays come back as their JSON text.
        return message.isNull(key) ? null : message.get(key).toString();
    }

    private void send(JSONObject message) {
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        // WebView must be used on its main thread, so calls from other threads are posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(webProxy.loadUrl(url));
    }

    @Override
    public void destroy() {
        // The pending blank check is cancelled first so it cannot evaluate script on a destroyed
        // view.
        removeCallbacks(blankCheck);
        webProxy.destroy();
        super.destroy();
    }

    public WebViewTraceInfo getWebTraceInfo() {
        return webTraceInfo;
    }

    public void setOfflineWebPageStatus(BasePageStatus pageStatus) {
        this.pageStatus = pageStatus;
    }

    public BasePageStatus getOfflineWebPageStatus() {
        return pageStatus;
    }

    public void setIsImmersiveSticky(boolean immersiveSticky) {
        this.immersiveSticky = immersiveSticky;
    }

    public boolean isImmersiveSticky() {
        return immersiveSticky;
    }

    public PageModeConstants getBlankMonitor() {
        return blankMonitor;
    }

    public void addOnBlankMonitorListener(OnBlankMonitorListener listener) {
        blankListeners.add(listener);
    }

    /** After a page finished, checks once the delay is over whether it shows anything. */
    public void startBlankMonitor(String url) {
        // An earlier pending check is cancelled, so only the latest finished page is checked;
        // nothing is scheduled unless the global switch, this view's monitor and at least one
        // listener are all on.
        removeCallbacks(blankCheck);
        if (PageModeConstants.blankMonitorSwitch && blankMonitor.isEnableBlankMonitor() && !blankListeners.isEmpty()) {
            // file: URLs count as offline pages and wait offlineMonitorDelay; all other URLs wait
            // onlineMonitorDelay, in milliseconds.
            boolean offline = url != null && url.startsWith("file:");
            postDelayed(blankCheck, offline ? PageModeConstants.offlineMonitorDelay : PageModeConstants.onlineMonitorDelay);
        }
    }
}
