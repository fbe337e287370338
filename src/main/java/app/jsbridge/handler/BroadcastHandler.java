/*
 * Keeps the set of broadcast names an H5 page has subscribed to, through subscribe and unsubscribe
 * sub-calls that onCall picks by method name. Both read the stored object under one key with
 * getData, change it, and write it back with putData, so that stored object is the state they
 * share; subscribe creates an ArraySet on first use. The page URL without its query is captured on
 * the first call and used only in debug logs. Unknown method names reply with code 3001, and a
 * missing or empty name replies with -1.
 */
package app.jsbridge.handler;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.qtshe.bridge_annotation.enums.JsBridgeLifecycle;

import app.bridge.UrlUtil;
import app.config.bridge.report.ErrorReporter;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

import org.json.JSONObject;

import app.bridge.handler.BridgeHandler;
import app.bridge.handler.BridgeMethod;

/**
 * app和H5的广播交互
 */
@JsBridgeRegister(name = "broadcast", lifecycle = JsBridgeLifecycle.HOST)
public class BroadcastHandler extends BridgeHandler {

    /**
     * Filled on the first onCall while it is still null, then reused; it only feeds the log lines.
     */
    public String pageUrl = null;

    @Override
    public void onCall(String methodName, Object params, CallBackFunction callBackFunction) {
        if (pageUrl == null) {
            pageUrl = UrlUtil.getUrlWithoutQuery(this.pageWebView);
        }
        if ("subscribe".equals(methodName)) {
            subscribe(params, callBackFunction);
        } else if ("unsubscribe".equals(methodName)) {
            unsubscribe(params, callBackFunction);
        } else {
            callBackFunction.onCallBack(result(3001, null, null));
        }
    }

    /**
     * h5注册订阅广播
     *
     * @param params           广播参数
     * @param callBackFunction 回调函数
     */
    @BridgeMethod(value = "subscribe")
    public void subscribe(Object params, CallBackFunction callBackFunction) {
        if (params instanceof JSONObject) {
            String name = ((JSONObject) params).optString("name");
            if (!TextUtils.isEmpty(name)) {
                ErrorReporter.logD(null, pageUrl + "注册通知：" + name);
                Object o = loadSubscriptions();
                // With nothing stored yet, a new set is started; a stored object that is not an
                // ArraySet is saved back unchanged, and success is still replied.
                if (o == null) {
                    o = new ArraySet<String>();
                }
                if (o instanceof ArraySet) {
                    ((ArraySet<String>) o).add(name);
                }
                saveSubscriptions(o);
                callBackFunction.onCallBack(successResult());
            } else {
                callBackFunction.onCallBack(result(-1, "参数异常", null));
            }
        } else {
            callBackFunction.onCallBack(result(-1, "参数异常", null));
        }
    }

    /**
     * h5取消订阅广播
     *
     * @param params           广播参数
     * @param callBackFunction 回调函数
     */
    @BridgeMethod(value = "unsubscribe")
    public void unsubscribe(Object params, CallBackFunction callBackFunction) {
        if (params instanceof JSONObject) {
            String name = ((JSONObject) params).optString("name");
            if (!TextUtils.isEmpty(name)) {
                ErrorReporter.logD(null, pageUrl + "取消注册通知：" + name);
                Object o = loadSubscriptions();
                // If nothing is stored there is nothing to remove; the null is written back and
                // the call still replies success.
                if (o instanceof ArraySet) {
                    ((ArraySet<String>) o).remove(name);
                }
                saveSubscriptions(o);
                callBackFunction.onCallBack(successResult());
            } else {
                callBackFunction.onCallBack(result(-1, "参数异常", null));
            }
        } else {
            callBackFunction.onCallBack(result(-1, "参数异常", null));
        }
    }

    private void saveSubscriptions(Object o) {
        putData("broadcastSubscribe", o);
    }

    private Object loadSubscriptions() {
        return getData("broadcastSubscribe");
    }

}
