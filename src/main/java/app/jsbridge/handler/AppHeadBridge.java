/*
 * Handles displayAppHead by parsing the JSON payload into a DisplayHeadBean and passing its show
 * flag to the native navigation handler, then answering success. Without a navigation handler it
 * answers error -1, and any exception while parsing or applying the flag becomes the -1
 * parameter-parse error.
 */
package app.jsbridge.handler;

import com.obdatix.biz.jsbridge.bean.DisplayHeadBean;

import app.config.common.util.json.GsonUtil;
import core.app.bridge.nav.AppNavHandler;
import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

/**
 * @Description 显示/隐藏标题栏(显示导航栏)
 */
@JsBridgeRegister(name = "displayAppHead")
public class AppHeadBridge extends BaseJsHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        try {
            AppNavHandler iAppNavHandler = getIAppNavHandler();
            if (null != iAppNavHandler) {
                DisplayHeadBean displayHeadBean = GsonUtil.gsonToBean(data, DisplayHeadBean.class);
                iAppNavHandler.setAppNavVisible(displayHeadBean.isShow());
                callBackFunction.onCallBack(successResponse());
            } else {
                callBackFunction.onCallBack(errorResponse(-1, "原生导航栏相关操作未实现", null));
            }
        } catch (Exception e) {
            callBackFunction.onCallBack(errorResponse(-1, "参数解析异常", null));
        }
    }

}
