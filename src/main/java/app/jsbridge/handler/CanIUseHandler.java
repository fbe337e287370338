/*
 * Answers the page's query for which bridge methods are available by sending JsBridgeManager's
 * method list in a success reply; the request data is ignored.
 */
package app.jsbridge.handler;

import com.obdatix.jsbridge.JsBridgeManager;

import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

/**
 * 查询可用的H5交互方法
 */
@JsBridgeRegister(name = "getCanIUseData")
public class CanIUseHandler extends BaseJsHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        callBackFunction.onCallBack(successResult(JsBridgeManager.getJsBridgeMethods()));
    }
}
