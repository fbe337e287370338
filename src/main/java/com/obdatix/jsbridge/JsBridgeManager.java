/*
 * Holds the per-page state that bridge calls use: the activity, WebView, listener, a key-value
 * cache and the HOST handlers kept for the page's life. A static name-to-class registry is built
 * once, lazily, from RegisterIndex. dispatch looks up the class, reuses or creates the handler,
 * inits it with this manager and a call id, and then hands it the params. Show and hide events go
 * to the page through CallJsLifeCycleChanged and to HOST handlers that are JsCallHandlers.
 * onContainerDestroy unregisters from EventDispatcher and releases the handlers and the cache.
 */
package com.obdatix.jsbridge;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.obdatix.jsbridge.calljs.CallJsLifeCycleChanged;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.offline.widget.EnhOfflineWebView;
import com.qtshe.bridge_annotation.enums.JsBridgeLifecycle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.config.bridge.EventDispatcher;
import app.config.bridge.GsonProvider;
import app.config.bridge.handler.BaseJsHandler;
import app.config.bridge.handler.JsCallHandler;
import app.lib.jsbridge.callback.CallBackFunction;
import app.lib.jsbridge.core.JsBridgeListener;
import app.plugin.register.RegisterIndex;
import lib.annotation.JsBridgeRegister;

/**
 * The JS bridge of one page. A call {"name":"…","params":…} goes to the handler registered under
 * that name with {@link JsBridgeRegister}: a new one per call, or one per page for HOST handlers.
 * The handler gets the page's context, WebView, cache and listener, and params as JSON text.
 */
public class JsBridgeManager implements MessageDispatcher {
    /**
     * Shared by all pages. It is built on first use under the class lock in registry() and never
     * rebuilt.
     */
    private static Map<String, Class<?>> registry;
    private final Activity activity;
    private final EnhOfflineWebView webView;
    private final JsBridgeListener listener;
    /**
     * Page-scoped values that handlers share through setCacheData, getCacheData and
     * removePageCacheData; cleared on destroy.
     */
    private final Map<String, Object> pageCache = new HashMap<>();
    /**
     * Keyed by call name. Insertion order fixes the order in which visibility changes, destroy and
     * permission results reach the handlers.
     */
    private final Map<String, BaseJsHandler> hostHandlers = new LinkedHashMap<>();
    /**
     * One counter for all names. For example, a first call to "a" gets id "a-1", and a following
     * call to "b" gets "b-2".
     */
    private int calls;

    private JsBridgeManager(Activity activity, EnhOfflineWebView webView, JsBridgeListener listener) {
        this.activity = activity;
        this.webView = webView;
        this.listener = listener;
        // Registration here pairs with removePage in onContainerDestroy.
        EventDispatcher.getInstance().addPage(this);
    }

    public static JsBridgeManager inject(Activity activity, EnhOfflineWebView webView, JsBridgeListener listener) {
        return new JsBridgeManager(activity, webView, listener);
    }

    /** The names pages can call. */
    public static List<String> getJsBridgeMethods() {
        // Returns a sorted copy, so callers can change the list without touching the registry.
        List<String> names = new ArrayList<>(registry().keySet());
        Collections.sort(names);
        return names;
    }

    private static synchronized Map<String, Class<?>> registry() {
        if (registry == null) {
            registry = new HashMap<>();
            for (Class<?> type : RegisterIndex.classesWith(JsBridgeRegister.class)) {
                // If two classes share a name, the later one in RegisterIndex's order replaces the
                // earlier.
                registry.put(type.getAnnotation(JsBridgeRegister.class).name(), type);
            }
        }
        return registry;
    }

    public MessageDispatcher getMessageDispatcher() {
        return this;
    }

    @Override
    public void dispatch(String message, CallBackFunction callBackFunction) {
        try {
            // Malformed JSON throws; the catch below answers it with an error reply.
            JSONObject call = new JSONObject(message);
            String name = call.optString("name");
            Class<?> type = registry().get(name);
            // An unknown name is answered with an error reply before any handler is created.
            if (type == null) {
                callBackFunction.onCallBack(error("未注册的方法:" + name));
                return;
            }
            // A HOST handler created by an earlier call is reused. Otherwise a new instance is
            // made through the no-argument constructor, and a class without one ends in the catch
            // below.
            BaseJsHandler handler = hostHandlers.get(name);
            if (handler == null) {
                handler = (BaseJsHandler) type.getDeclaredConstructor().newInstance();
                if (type.getAnnotation(JsBridgeRegister.class).lifecycle() == JsBridgeLifecycle.HOST) {
                    hostHandlers.put(name, handler);
                }
            }
            // Every call inits the handler again with a fresh id, even a reused HOST handler.
            handler.init(this, name + "-" + ++calls);
            if (listener != null) {
                listener.onSubscriberInit(handler);
            }
            // Params go over as JSON text; if they are absent or JSON null, the handler gets null.
            handler.onCall(call.isNull("params") ? null : call.get("params").toString(), callBackFunction);
        } catch (Exception e) {
            // Any exception thrown during dispatch, including bad JSON, a reflection failure or
            // one thrown synchronously by the handler, is answered as an error reply carrying the
            // exception text.
            callBackFunction.onCallBack(error(String.valueOf(e)));
        }
    }

    private static String error(String msg) {
        // Error replies always use code -1 and null data.
        return GsonProvider.gson.toJson(new ResponseMessage<>(-1, msg, null));
    }

    public Activity getContext() {
        return activity;
    }

    public EnhOfflineWebView getWebView() {
        return webView;
    }

    public JsBridgeListener getListener() {
        return listener;
    }

    public void setCacheData(String key, Object value) {
        pageCache.put(key, value);
    }

    public Object getCacheData(String key) {
        return pageCache.get(key);
    }

    public Object removePageCacheData(String key) {
        return pageCache.remove(key);
    }

    public void onPageShow() {
        new CallJsLifeCycleChanged(webView).onPageShow();
        hostVisibleChanged(true);
    }

    public void onPageHidden() {
        new CallJsLifeCycleChanged(webView).onPageHide();
        hostVisibleChanged(false);
    }

    private void hostVisibleChanged(boolean visible) {
        for (BaseJsHandler handler : hostHandlers.values()) {
            if (handler instanceof JsCallHandler) {
                ((JsCallHandler) handler).onHostVisibleChanged(visible);
            }
        }
    }

    public void onContainerDestroy() {
        EventDispatcher.getInstance().removePage(this);
        for (BaseJsHandler handler : hostHandlers.values()) {
            if (handler instanceof JsCallHandler) {
                ((JsCallHandler) handler).onHostDestroy();
            }
        }
        // Cleared after the handlers are notified, so a later dispatch would create fresh
        // instances.
        hostHandlers.clear();
        pageCache.clear();
    }

    /**
     * Only HOST handlers that implement the permission callback get results, because handlers
     * created per call are not kept.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BaseJsHandler handler : hostHandlers.values()) {
            if (handler instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                ((ActivityCompat.OnRequestPermissionsResultCallback) handler).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
