/*
 * Handles the bridge call that lets the page pick images from the album: it reads a count from the
 * request JSON, passes it to MediaPicker, and turns the picker's callback into one reply. A
 * success reply holds a fileList of objects, each carrying one path. Picker errors reply with code
 * 1 and cancellation with code 2. Request JSON that cannot be parsed also replies with code 1 and
 * the exception message.
 */
package app.jsbridge.handler;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.jsbridge.media.MediaPicker;
import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.jsbridge.media.MediaPickCallback;
import app.lib.jsbridge.callback.CallBackFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从相册选择图片
 */
@JsBridgeRegister(name = "selectImageFileFromAlbum")
public class AlbumImageHandler extends BaseJsHandler {

    @Override
    public void onCall(String data, final CallBackFunction callBackFunction) {
        try {
            final JSONObject jsonObject = new JSONObject(data);
            // A missing count falls back to 1, so a request of {} asks for a single image.
            int count = jsonObject.optInt("count", 1);

            // The picker needs an Activity, so this handler must be bound to an Activity context;
            // the cast is not checked first.
            MediaPicker.selectMultiPicture((Activity) context, count, 0, new MediaPickCallback() {
                @Override
                public void success(@NonNull List<String> picList) {
                    Map<String, Object> res = new HashMap<>();

                    // An empty selection still counts as success, but the fileList key is left
                    // out, so the page gets an empty result object rather than an empty list.
                    if (!picList.isEmpty()) {
                        List<Map<String, Object>> pics = new ArrayList<>();
                        for (String path : picList) {
                            Map<String, Object> pic = new HashMap<>();
                            pic.put("path", path);
                            pics.add(pic);
                        }
                        res.put("fileList", pics);
                    }

                    callBackFunction.onCallBack(successResult(res));
                }

                @Override
                public void error(@NonNull String reason) {
                    callBackFunction.onCallBack(result(1, reason, null));
                }

                @Override
                public void cancel(String reason) {
                    callBackFunction.onCallBack(result(2, reason, null));
                }
            }, 0L);
        } catch (JSONException e) {
            e.printStackTrace();
            callBackFunction.onCallBack(result(1, e.getMessage(), null));
        }
    }
}
