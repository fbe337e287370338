package app.jsbridge.handler;

import com.obdatix.jsbridge.JsBridgeManager;

import app.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import e.o.b.a.d_2;

/**
 * 查询可用的H5交互方法
 */
@JsBridgeRegister(name = "getCanIUseData")
public class CanIUseHandler extends BaseJsHandler {

    @Override
    public void onCall(String data, d_2 callBackFunction) {
        callBackFunction.onCallBack(successResult(JsBridgeManager.getJsBridgeMethods()));
    }
}
