/*
 * Turns a page's jump request into a native route jump through JumpManager and reports the
 * outcome. Before jumping, every __jp__ctr__ control entry is removed from the param list, and its
 * value is kept in a StringBuilder that the finish callback reads later. The reply reports
 * success, 301 when no page matches, or -1 for any other failure. When the control JSON holds an
 * integer removeIndex, that route is removed from the stack 300 ms after the jump finishes.
 */
package app.jsbridge.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;

import app.config.bridge.GsonProvider;
import app.common.util.thread.ThreadUtils;
import app.config.bridge.handler.BaseJsHandler;
import app.router.api.route.jump.JumpManager;
import app.router.api.route.jump.RouteManager;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

import java.util.List;

/**
 * JsBridge通用跳转处理
 */
@JsBridgeRegister(name = "commonJump")
public class CommonJumpHandler extends BaseJsHandler {

    @Override
    public void onCall(String jData, CallBackFunction callBackFunction) {
        performJump(jData, callBackFunction);
    }

    private void performJump(String jumpInfo, final CallBackFunction callBackFunction) {
        BaseJumpEntity jumpEntity = GsonProvider.gson.fromJson(jumpInfo, BaseJumpEntity.class);
        final StringBuilder sb = new StringBuilder();

        // A param that is not a JSON list is sent on unchanged, because the parse error is
        // swallowed and paramEntities stays null.
        if (!TextUtils.isEmpty(jumpEntity.param)) {
            List<JumpParamEntity> paramEntities = null;
            try {
                paramEntities = new Gson().fromJson(jumpEntity.param, new TypeToken<List<JumpParamEntity>>() {
                }.getType());
            } catch (Exception e) {
            }
            if (paramEntities != null && !paramEntities.isEmpty()) {
                // 取出并移除跳转控制参数
                paramEntities.removeIf(jumpParamEntity -> {
                    if ("__jp__ctr__".equals(jumpParamEntity.key)) {
                        sb.append(jumpParamEntity.value);
                        return true;
                    }
                    return false;
                });
                // Rewritten only when the list parsed and was non-empty, so the routed params
                // never contain the control key.
                jumpEntity.param = JSON.toJSONString(paramEntities);
            }
        }
        JumpManager.jump(context, jumpEntity, new JumpManager.JumpCallback() {
            @Override
            public void onSuccess() {//跳转成功回调
                callBackFunction.onCallBack(result(0, "跳转成功", null));
            }

            @Override
            public void onFailed(int error) {//跳转失败回调
                if (error == JumpManager.ERROR_NO_PAGE) {
                    callBackFunction.onCallBack(result(301, "未找到jumpKey对应的落地页", null));
                } else {
                    callBackFunction.onCallBack(result(-1, "跳转失败", null));
                }
            }

            @Override
            public void onFinish() {
                //回调跳转完成
                if (!TextUtils.isEmpty(sb)) {
                    Object remove = JSON.parseObject(String.valueOf(sb)).get("removeIndex");
                    if (remove instanceof Integer) {
                        ThreadUtils.uiDelay(300L, new Runnable() {
                            @Override
                            public void run() {
                                // The route is removed only if the stack holds more than
                                // removeIndex+1 routes; with removeIndex 1 the stack needs at
                                // least 3 entries.
                                if (RouteManager.getInstance().getRoutesStackSize() > (((Integer) remove) + 1)) {
                                    RouteManager.getInstance().removeIndex((Integer) remove);
                                }
                            }
                        });
                    }
                }
            }
        }, -1, null);
    }
}
