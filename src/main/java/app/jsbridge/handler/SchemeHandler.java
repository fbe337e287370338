/*
 * Lets the page check for and launch other apps by scheme, open this app's system settings page,
 * and query a white list; onCall dispatches on the method name. canOpen and open accept params
 * either as a JSONObject or as anything whose string form is JSON. Both always reply with a result
 * map holding a boolean, which is false on an empty scheme or a parse failure. Unknown method
 * names reply with -1 naming the method.
 */
package app.jsbridge.handler;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import app.jsbridge.util.AppLauncher;

import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.handler.BridgeHandler;
import app.bridge.handler.BridgeMethod;

/**
 * scheme跳转
 */
@JsBridgeRegister(name = "scheme")
public class SchemeHandler extends BridgeHandler {

    @Override
    public void onCall(String methodName, Object params, CallBackFunction callBackFunction) {
        if ("canOpen".equals(methodName)) {
            canOpen(params, callBackFunction);
        } else if ("open".equals(methodName)) {
            open(params, callBackFunction);
        } else if ("openSysSetting".equals(methodName)) {
            // openSysSetting sends no reply, so a page calling it gets no callback.
            openSysSetting();
        } else if ("whiteList".equals(methodName)) {
            whiteList(callBackFunction);
        } else {
            callBackFunction.onCallBack(result(-1, methodName + "方法未实现", null));
        }
    }


    /**
     * 检测APP是否安装
     */
    @BridgeMethod(value = "canOpen")
    public void canOpen(Object params, CallBackFunction callBackFunction) {

        JSONObject jsonObject;

        // Null params leave nothing to parse, so they get the same -1 reply as an empty scheme.
        if (params != null) {

            HashMap<String, Object> result = new HashMap<>();

            try {

                if (params instanceof JSONObject) {
                    jsonObject = (JSONObject) params;
                } else {
                    jsonObject = new JSONObject(params.toString());
                }

                String scheme = jsonObject.optString("scheme");

                if (TextUtils.isEmpty(scheme)) {
                    result.put("result", false);
                    callBackFunction.onCallBack(result(-1, "参数异常，scheme不能为空", result));
                } else {
                    result.put("result", AppLauncher.isAppInstall(context, scheme));
                    callBackFunction.onCallBack(successResult(result));
                }

            } catch (JSONException e) {
                result.put("result", false);
                callBackFunction.onCallBack(result(-1, "canOpen参数解析异常," + e.getMessage(), result));
            }
        } else {
            callBackFunction.onCallBack(result(-1, "参数异常，scheme不能为空", Collections.singletonMap("result", false)));
        }
    }

    /**
     * 跳转scheme
     */
    @BridgeMethod(value = "open")
    public void open(Object params, CallBackFunction callBackFunction) {

        JSONObject jsonObject;

        HashMap<String, Object> result = new HashMap<>();

        try {
            if (params instanceof JSONObject) {
                jsonObject = (JSONObject) params;
            } else {
                // Unlike canOpen, null is not rejected up front; String.valueOf turns it into
                // "null", which is not a JSON object, so it ends in the open parse-error reply.
                jsonObject = new JSONObject(String.valueOf(params));
            }

            String scheme = jsonObject.optString("scheme");

            if (TextUtils.isEmpty(scheme)) {
                result.put("successOpen", false);
                callBackFunction.onCallBack(result(-1, "参数异常，scheme不能为空", result));
            } else {
                // successOpen carries AppLauncher's own answer, so the reply is a success even
                // when the launch returns false.
                result.put("successOpen", AppLauncher.launchApp(context, scheme));
                callBackFunction.onCallBack(successResult(result));
            }

        } catch (JSONException e) {
            result.put("successOpen", false);
            callBackFunction.onCallBack(result(-1, "open参数解析异常," + e.getMessage(), result));
        }
    }

    /**
     * 打开系统权限设置页面
     */
    @BridgeMethod(value = "openSysSetting")
    public void openSysSetting() {
        Intent intent = new Intent();
        // NEW_TASK is required when startActivity is called from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the app-details screen at this app's own package.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 获取拉起的白名单列表
     */
    @BridgeMethod(value = "whiteList")
    public void whiteList(CallBackFunction callBackFunction) {
        callBackFunction.onCallBack(successResult());
    }
}
