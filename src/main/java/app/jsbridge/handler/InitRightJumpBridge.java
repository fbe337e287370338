/*
 * Handles initRightJump by storing the parsed JumpBean under the key rightJumpData, then asking
 * the navigation handler to set up its right-side jump entry.
 */
package app.jsbridge.handler;

import com.obdatix.biz.jsbridge.bean.JumpBean;

import app.config.common.util.json.GsonUtil;
import core.app.bridge.nav.AppNavHandler;
import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

@JsBridgeRegister(name = "initRightJump")
public class InitRightJumpBridge extends BaseJsHandler {
    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        try {
            // The data is stored before the handler check, so it is kept even when the call
            // answers -1. If parsing throws, nothing is stored and the parse-error response is
            // sent.
            putData("rightJumpData", GsonUtil.gsonToBean(
                    data, JumpBean.class));
            AppNavHandler iAppNavHandler = getIAppNavHandler();
            if (null != iAppNavHandler) {
                iAppNavHandler.initRightJump();
                callBackFunction.onCallBack(successResponse());
            } else {
                callBackFunction.onCallBack(errorResponse(-1, "原生导航栏相关操作未实现", null));
            }
        } catch (Exception e) {
            callBackFunction.onCallBack(errorResponse(-1, "参数解析异常", null));
        }
    }
}
