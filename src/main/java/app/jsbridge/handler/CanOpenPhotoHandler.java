/*
 * Tells the page whether the app holds the permission it uses as the test for reading photos. The
 * answer is a boolean inside a success reply. The check never prompts the user and never replies
 * with an error.
 */
package app.jsbridge.handler;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

/**
 * 是否具有读取照片权限判断
 */
@JsBridgeRegister(name = "canOpenPhoto")
public class CanOpenPhotoHandler extends BaseJsHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        callBackFunction.onCallBack(successResult(hasPhotoPermission()));
    }

    private boolean hasPhotoPermission() {
        // Stays false if the permission check throws, so a RuntimeException reads as "no
        // permission" rather than producing an error reply.
        boolean hasPermission = false;
        try {
            //Android 13及以上读取图片使用新的媒体权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                //具有读取图片权限
                hasPermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            } else {
                //低版本以存储写权限作为判断依据
                hasPermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (RuntimeException e) {

        }
        return hasPermission;
    }
}
