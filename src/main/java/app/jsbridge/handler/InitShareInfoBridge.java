/*
 * Handles initShareInfo by parsing the payload with fastjson into a ShareBean and storing it under
 * shareBean. Its showBtn flag then drives the native share button's visibility. The page gets
 * success, or -1 when no navigation handler exists.
 */
package app.jsbridge.handler;

import com.alibaba.fastjson.JSON;
import com.obdatix.biz.jsbridge.bean.ShareBean;

import core.app.bridge.nav.AppNavHandler;
import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

@JsBridgeRegister(name = "initShareInfo")
public class InitShareInfoBridge extends BaseJsHandler {

    /**
     * 保存分享信息并设置分享按钮的显示状态
     */
    private void applyShareInfo(final ShareBean bean, CallBackFunction callBackFunction) {
        try {
            putData("shareBean", bean);
            AppNavHandler iAppNavHandler = getIAppNavHandler();
            if (null != iAppNavHandler) {
                iAppNavHandler.setShareBtnVisible(bean.isShowBtn());
                callBackFunction.onCallBack(successResponse());
            } else {
                callBackFunction.onCallBack(errorResponse(-1, "原生导航栏相关操作未实现", null));
            }
        } catch (Exception e) {
            callBackFunction.onCallBack(errorResponse(-1, "参数解析异常", null));
        }
    }

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        // Parsing sits outside the try in applyShareInfo, so only failures that happen after
        // parsing become the parse-error response, such as a null bean reaching isShowBtn.
        ShareBean shareBean = JSON.parseObject(data, ShareBean.class);
        applyShareInfo(shareBean, callBackFunction);
    }
}
