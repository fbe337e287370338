/*
 * Copies text sent by the page to the system clipboard. The request JSON is parsed into
 * CopyToClipBoardBean with the shared Gson instance. Empty content and a finished copy both reply
 * with code 0, each with its own message. A parse failure replies with -1 and the exception
 * message.
 */
package app.jsbridge.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.obdatix.biz.jsbridge.bean.CopyToClipBoardBean;

import app.config.bridge.GsonProvider;
import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

/**
 * 复制指定内容到剪切板的交互handler
 */
@JsBridgeRegister(name = "copyToClipBoard")
public class ClipboardHandler extends BaseJsHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        try {
            CopyToClipBoardBean copyToClipBoardBean = GsonProvider.gson.fromJson(data, CopyToClipBoardBean.class);
            // If parsing yields a null bean, for example from empty data, this call throws and the
            // catch answers with -1.
            if (TextUtils.isEmpty(copyToClipBoardBean.getContent())) {
                callBackFunction.onCallBack(result(0, "复制文本为空", null));
            } else {
                copyText(context, copyToClipBoardBean.getContent());
                callBackFunction.onCallBack(result(0, "操作成功", null));
            }
        } catch (Exception e) {
            callBackFunction.onCallBack(result(-1, e.getMessage(), null));
        }
    }

    public static void copyText(Context context, String content) {
        if (TextUtils.isEmpty(content)) return;

        //主线程判断
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) return;

        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", content);
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
        }
    }
}
