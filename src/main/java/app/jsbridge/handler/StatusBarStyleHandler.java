/*
 * Switches the hosting Activity's status bar into immersed mode, passing whether the page's isDark
 * flag is true, then notifies an optional listener. It never sends a reply to the page.
 */
package app.jsbridge.handler;

import android.app.Activity;

import app.config.common.util.StatusBarUtils;
import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 沉浸式状态栏设置
 */
@JsBridgeRegister(name = "ChangeStatusBarStyle")
public class StatusBarStyleHandler extends BaseJsHandler {

    public StatusBarStyleListener statusBarListener;
    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        // Non-Activity contexts are ignored, which keeps the cast in changeStatusBarStyle valid.
        if (context instanceof Activity) {
            changeStatusBarStyle(data);
        }
    }

    private void changeStatusBarStyle(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            Object isDark = jsonObject.opt("isDark");
            // Only a JSON boolean true counts; a string "true" or the number 1 gives false.
            StatusBarUtils.setImmersedMode((Activity) context, Boolean.TRUE.equals(isDark));
            if (statusBarListener != null) {
                statusBarListener.onStatusBarStyleChanged();
            }
        } catch (JSONException e) {
            // Bad JSON skips both the style change and the listener.
            e.printStackTrace();
        }
    }

    public void setStatusBarListener(StatusBarStyleListener statusBarListener) {
        this.statusBarListener = statusBarListener;
    }

    public interface StatusBarStyleListener {
        /**
         * 状态栏样式修改
         */
        void onStatusBarStyleChanged();
    }
}
