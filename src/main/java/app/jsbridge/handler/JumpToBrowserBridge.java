/*
 * Opens the url field of the JSON payload with an ACTION_VIEW intent, leaving the system to choose
 * the app that handles it.
 */
package app.jsbridge.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

@JsBridgeRegister(name = "jumpToBrowser")
public class JumpToBrowserBridge extends BaseJsHandler {
    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        // Nothing happens without a context, or with empty data, malformed JSON, or a missing or
        // empty url. On every path the page receives no callback.
        if (null != context && !TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String url = jsonObject.optString("url", "");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
            } catch (JSONException ignored) {
            }
        }
    }
}
