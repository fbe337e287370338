/*
 * init must run before any other call, because every listener, cache and trace method goes through
 * the stored manager. The many success and error builders are aliases that all end in result.
 * result wraps the code, message and data in a ResponseMessage and serialises it with the shared
 * Gson.
 */
package app.config.bridge.handler;

import android.content.Context;

import com.obdatix.jsbridge.JsBridgeManager;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.offline.widget.EnhOfflineWebView;

import app.bus.api.event.Subscriber;
import app.config.bridge.GsonProvider;
import app.lib.jsbridge.callback.CallBackFunction;
import core.app.bridge.nav.AppNavHandler;

/**
 * A bridge handler: JsBridgeManager creates it for a call (or once per page for HOST handlers),
 * hands it the page's context, WebView and cache, and calls {@link #onCall} with the page's data.
 * The reply builders give the JSON of a {@link ResponseMessage}.
 */
public abstract class BaseJsHandler implements Subscriber {
    /**
     * The message of every code-0 reply.
     */
    private static final String SUCCESS = "操作成功";
    public Context context;
    public EnhOfflineWebView webView;
    private JsBridgeManager manager;
    private String traceId;

    public abstract void onCall(String data, CallBackFunction callBackFunction);

    public void init(JsBridgeManager manager, String traceId) {
        this.manager = manager;
        this.traceId = traceId;
        this.context = manager.getContext();
        this.webView = manager.getWebView();
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * Null when the manager has no listener.
     */
    public AppNavHandler getIAppNavHandler() {
        return manager.getListener() == null ? null : manager.getListener().getIAppNavHandler();
    }

    /**
     * Without a listener, the loading calls do nothing.
     */
    public void showLoading(String msg) {
        if (manager.getListener() != null) {
            manager.getListener().showLoading(msg);
        }
    }

    public void dismissLoading() {
        if (manager.getListener() != null) {
            manager.getListener().dismissLoading();
        }
    }

    /**
     * The cache belongs to the manager, so a value put by one handler can be read by other
     * handlers of the same page.
     */
    public void putData(String key, Object value) {
        manager.setCacheData(key, value);
    }

    public Object getData(String key) {
        return manager.getCacheData(key);
    }

    /**
     * Writes to the same store as putData, with the boolean boxed.
     */
    public void putBoolean(String key, boolean value) {
        manager.setCacheData(key, value);
    }

    public String GsonString(Object object) {
        return GsonProvider.gson.toJson(object);
    }

    /**
     * The default Gson leaves null fields out, so a reply built with null data carries no data
     * value in its JSON.
     */
    public String result(int code, String msg, Object data) {
        return GsonString(new ResponseMessage<>(code, msg, data));
    }

    /**
     * Alias of result; only its name marks the reply as an error.
     */
    public String errorResponse(int code, String msg, Object data) {
        return result(code, msg, data);
    }

    public String buildResponse(int code, String msg, Object data) {
        return result(code, msg, data);
    }

    /**
     * Code 0 with the success message and no data.
     */
    public String successResult() {
        return result(0, SUCCESS, null);
    }

    public String successResponse() {
        return successResult();
    }

    public String defaultResponse() {
        return successResult();
    }

    /**
     * Code 0 with the success message and the given data. successResponse and dataResponse both
     * call this.
     */
    public String successResult(Object data) {
        return result(0, SUCCESS, data);
    }

    public String successResponse(Object data) {
        return successResult(data);
    }

    public String dataResponse(Object data) {
        return successResult(data);
    }
}
