/*
 * Sets the native title bar text to the title sent by the page, through the AppNavHandler returned
 * by getIAppNavHandler. An empty title, a missing nav handler and a parse failure each reply with
 * -1 and a message of their own.
 */
package app.jsbridge.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.obdatix.biz.jsbridge.bean.NativeTitleBean;

import app.config.common.util.json.GsonUtil;
import core.app.bridge.nav.AppNavHandler;
import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

/**
 * 动态设置原生titleBar标题文字
 */
@JsBridgeRegister(name = "setNavTitle")
public class NavTitleHandler extends BaseJsHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        // Without an Activity context the call returns with no reply at all.
        if (!(context instanceof Activity)) return;

        applyNavTitle(data, callBackFunction);
    }

    private void applyNavTitle(String data, CallBackFunction callBackFunction) {
        try {
            NativeTitleBean jsonBean = GsonUtil.gsonToBean(data, NativeTitleBean.class);
            AppNavHandler iAppNavHandler = this.getIAppNavHandler();
            if (iAppNavHandler != null) {
                String title = jsonBean.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    iAppNavHandler.setNavTitle(title);
                    callBackFunction.onCallBack(successResult());
                } else {
                    callBackFunction.onCallBack(result(-1, "title为空", null));
                }
            } else {
                callBackFunction.onCallBack(result(-1, "原生导航栏相关操作未实现", null));
            }
        } catch (Exception e) {
            // Also covers a null parsed bean, because its getTitle call throws inside the try.
            callBackFunction.onCallBack(result(-1, "参数解析异常", null));
        }
    }
}
