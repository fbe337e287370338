package app.jsbridge.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.obdatix.biz.jsbridge.bean.NativeTitleBean;

import app.common.util.json.GsonUtil;
import app.bridge.handler.IAppNavHandler;
import app.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import e.o.b.a.d_2;

/**
 * 动态设置原生titleBar标题文字
 */
@JsBridgeRegister(name = "setNavTitle")
public class NavTitleHandler extends BaseJsHandler {

    @Override
    public void onCall(String data, d_2 callBackFunction) {
        if (!(context instanceof Activity)) return;

        applyNavTitle(data, callBackFunction);
    }

    private void applyNavTitle(String data, d_2 callBackFunction) {
        try {
            NativeTitleBean jsonBean = GsonUtil.gsonToBean(data, NativeTitleBean.class);
            IAppNavHandler iAppNavHandler = this.getIAppNavHandler();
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
            callBackFunction.onCallBack(result(-1, "参数解析异常", null));
        }
    }
}
