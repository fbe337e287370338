/*
 * Records a tracking start event sent by the page. The JSON is parsed with fastjson into an
 * EventEntity, cached as a click event in the page trace manager, and set as the tracker builder's
 * start position. The reply is a ResponseMessage serialized with Gson, whose msg says success or
 * failure.
 */
package app.jsbridge.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.qtshe.bridge_annotation.enums.JsBridgeLifecycle;
import com.qtshe.qtracker.entity.EventEntity;

import app.config.common.util.json.GsonUtil;
import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import lib.tracker.TraceManager;
import app.lib.jsbridge.callback.CallBackFunction;

/**
 * 设置起点埋点的接口
 */
@JsBridgeRegister(name = "setStartEvent", lifecycle = JsBridgeLifecycle.HOST)
public class StartEventHandler extends BaseJsHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        setStartEvent(data, callBackFunction);
    }

    public static void setStartEvent(String eventEntity, CallBackFunction callBackFunction) {
        ResponseMessage<String> resultMessage = new ResponseMessage<>();

        // Empty data skips parsing and reports failure; if parsing yields null, neither message is
        // set and the reply goes out with msg unset.
        if (!TextUtils.isEmpty(eventEntity)) {
            try {
                EventEntity event = JSON.parseObject(eventEntity, EventEntity.class);
                if (event != null) {
                    // A contentId of 0 is treated as absent and leaves the global
                    // OVERALL_CONTENTID unchanged.
                    if (event.contentId != 0) {
                        EventEntity.OVERALL_CONTENTID = event.contentId;
                    }

                    TraceManager.getPageTraceManager().cacheClickEvent(event);
                    TraceManager.getInstance().getBuilder().setStartPosition(event);

                    resultMessage.setMsg("操作成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultMessage.setMsg("操作失败");
            }
        } else {
            resultMessage.setMsg("操作失败");
        }

        callBackFunction.onCallBack(GsonUtil.gsonString(resultMessage));
    }
}
