/*
 * Answers getSystemInfo with the status bar height, read in pixels and converted to dp, and a
 * fixed title bar height of 44, wrapped by dataResponse.
 */
package app.jsbridge.handler;

import com.obdatix.biz.jsbridge.bean.SystemInfoBean;

import app.config.common.util.DensityUtils;
import app.config.common.util.StatusBarUtils;
import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

//        get/getSystemInfo	获取系统信息
@JsBridgeRegister(name = "getSystemInfo")
public class SystemInfoBridge extends BaseJsHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        // The payload is ignored, and a new bean is measured on every call.
        SystemInfoBean systemInfoBean = new SystemInfoBean();
        //状态栏高度
        systemInfoBean.setStatusBarHeight(DensityUtils.px2dp(context
                ,StatusBarUtils.getStatusBarHeight(context)));
        //设置为默认的标准高度
        systemInfoBean.setTitleBarHeight(44);
        callBackFunction.onCallBack(dataResponse(systemInfoBean));
    }
}
