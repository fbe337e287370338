/*
 * Handles the bridge call that opens the camera to take a picture, ignoring the request data.
 * Paths returned by the picker become {path} entries under fileList in a success reply. Picker
 * errors reply with code 1 and cancellation with code 2, and each picker callback sends exactly
 * one reply.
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

/**
 * 相机
 */
@JsBridgeRegister(name = "selectImageFileFromCamera")
public class CameraImageHandler extends BaseJsHandler {

    @Override
    public void onCall(String data, final CallBackFunction callBackFunction) {
        // context must be an Activity, because it is cast here without a check.
        MediaPicker.takeCameraPicture((Activity) context, new MediaPickCallback() {
            @Override
            public void success(@NonNull List<String> filePaths) {
                Map<String, Object> res = new HashMap<>();

                // If no paths come back, the success reply's result object has no fileList key at
                // all.
                if (!filePaths.isEmpty()) {
                    List<Map<String, Object>> photoList = new ArrayList<>();
                    for (String path : filePaths) {
                        Map<String, Object> pic = new HashMap<>();
                        pic.put("path", path);
                        photoList.add(pic);
                    }
                    res.put("fileList", photoList);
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
    }
}
