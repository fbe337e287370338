/*
 * Stores the back-key disable flag sent by JS under KEY_BACK_DISABLE through the inherited
 * putBoolean.
 */
package app.jsbridge.handler;

import lib.annotation.JsBridgeRegister;
import app.config.bridge.handler.BaseJsHandler;
import app.config.bridge.report.ErrorReporter;
import app.lib.jsbridge.callback.CallBackFunction;

import org.json.JSONObject;

@JsBridgeRegister(name = "nativeKeyBackHandler")
public class NativeKeyBackHandler extends BaseJsHandler {
    public static final String KEY_BACK_DISABLE = "keyBackDisable";

    @Override
    public void onCall(String data, CallBackFunction function) {
        // 禁用/启用返回键功能
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getBoolean throws when the field is absent or not a boolean, and invalid JSON also
            // throws; the error goes to ErrorReporter and nothing is stored. JS gets no callback
            // in either case.
            boolean disable = jsonObject.getBoolean("disable");
            putBoolean(KEY_BACK_DISABLE,disable);

            // 无回调 不需要返回
        }catch (Exception e) {
            ErrorReporter.reportError(getTraceId(),e.getMessage());
        }

    }
}
