/*
 * Lets JS ask for the page to reload the next time its host becomes visible. onCall stores the
 * request in refreshPending and answers code 0, and onHostVisibleChanged consumes it.
 */
package app.jsbridge.handler;

import android.text.TextUtils;

import com.obdatix.biz.jsbridge.bean.RefreshBean;
import com.qtshe.bridge_annotation.enums.JsBridgeLifecycle;

import lib.annotation.JsBridgeRegister;
import app.config.bridge.GsonProvider;
import app.config.bridge.handler.BaseJsHandler;
import app.config.bridge.handler.JsCallHandler;
import app.lib.jsbridge.callback.CallBackFunction;

@JsBridgeRegister(lifecycle = JsBridgeLifecycle.HOST, name = "refresh")
public class RefreshHandler extends BaseJsHandler implements JsCallHandler {

    public boolean refreshPending = false;

    /**
     * @param data     回调类型
     *                 {@link RefreshBean}
     * @param function 原生回调JS
     */
    @Override
    public void onCall(String data, CallBackFunction function) {
        RefreshBean refreshBean = GsonProvider.gson.fromJson(data, RefreshBean.class);
        // The latest call wins: sending false after true cancels a pending reload.
        refreshPending = refreshBean.refresh;

        function.onCallBack(buildResponse(0, "操作成功", null));
    }

    /**
     * 源界面可见状态变化回调
     */
    @Override
    public void onHostVisibleChanged(boolean isVisible) {
        // The flag is cleared only when a reload happens. A request made while the page is visible
        // waits through a hide and fires on the next show, provided the web view has a URL.
        if (isVisible && refreshPending && !TextUtils.isEmpty(webView.getUrl())) {
            webView.reload();
            refreshPending = false;
        }
    }

    @Override
    public void onHostDestroy() {

    }

}
