package app.jsbridge.handler;

import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

/**
 * Hides the loading overlay on a hideLoading call; the payload is ignored and the page never
 * receives a callback.
 */
@JsBridgeRegister(name = "hideLoading")
public class HideLoadingBridge extends BaseJsHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        // 隐藏加载弹层
        if (null == listener) {
            dismissLoading();
        } else {
            listener.onHiddenLoading();
        }

    }

    /**
     * When set through setListener, the listener replaces the default dismissLoading. Setting it
     * back to null restores the default, because the check runs on every call.
     */
    public LoadingListener listener;

    public interface LoadingListener {
        /**
         * 隐藏加载弹层
         */
        void onHiddenLoading();
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }
}
