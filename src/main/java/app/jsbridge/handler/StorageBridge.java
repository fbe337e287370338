/*
 * Serves the Storage module, whose calls name a method and pass JSON arguments. onCall turns the
 * arguments into a JSONObject and dispatches by name to set, get, remove or clear. Each of these
 * reads a persistence flag to choose between the LoginDiskStore session store and the disk store,
 * which is addressed by diskType and spaceName.
 */
package app.jsbridge.handler;

import android.text.TextUtils;

import com.obdatix.jsbridge.message.ResponseMessage;

import app.config.biz.jsbridge.storage.LoginDiskStore;
import app.config.bridge.report.ErrorReporter;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;
import app.bridge.handler.BridgeHandler;
import app.bridge.handler.BridgeMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生存储：在会话或磁盘中读写、删除、清空数据
 */
@JsBridgeRegister(name = "Storage")
public class StorageBridge extends BridgeHandler {

    @Override
    public void onCall(String method, Object args, CallBackFunction callBackFunction) {
        // A JSONObject argument is used as is. Anything else is parsed from its toString, so a
        // JSON string also works. A parse failure leaves null for the check below.
        JSONObject jsonObject = null;
        if (args instanceof JSONObject){
            jsonObject = (JSONObject) args;
        }else if (args != null) {
            try {
                jsonObject = new JSONObject(args.toString());
            } catch (JSONException e) {

            }
        }
        // Null arguments and unparsable arguments both end here: they are reported with the trace
        // id and answered -1 before any method runs.
        if (null == jsonObject){
            //参数加载异常
            ErrorReporter.reportError(getTraceId(),"参数异常");
            callBackFunction.onCallBack(errorResponse(-1,"参数异常",null));
            return;
        }

        if ("setNativeStorage".equals(method)) {
            setNativeStorage(jsonObject, callBackFunction);
            return;
        }
        if ("getNativeStorage".equals(method)) {
            getNativeStorage(jsonObject, callBackFunction);
            return;
        }
        if ("removeNativeStorage".equals(method)) {
            removeNativeStorage(jsonObject, callBackFunction);
            return;
        }
        // A method name other than these four returns without any callback.
        if ("clear".equals(method)) {
            clear(jsonObject, callBackFunction);
            return;
        }

    }


    @BridgeMethod(value = "setNativeStorage")
    public void setNativeStorage(JSONObject jsonObject, CallBackFunction callBackFunction) {
        // optString yields an empty string for a missing key, so absent and empty keys are both
        // rejected.
        String key = jsonObject.optString("key");
        if (TextUtils.isEmpty(key)) {
            ErrorReporter.reportError(getTraceId(), "存储key为空");
            callBackFunction.onCallBack(errorResponse(-1,"存储key为空",null));
            return;
        }
        Object o = jsonObject.opt("value");
        // optBoolean is false when persistence is absent or not boolean-like, so session storage
        // is the default.
        if (jsonObject.optBoolean("persistence")) {
            LoginDiskStore.setToDisk(jsonObject.optString("diskType")
                    , jsonObject.optString("spaceName")
                    , jsonObject.optString("valueType"), key, o);
        } else {
            // Session values are stored as text. For example, the value {"a":1} is saved as the
            // string {"a":1}, and a missing value stays null. The disk branch instead passes the
            // raw object along with its valueType.
            LoginDiskStore.setSession(key, o != null ?
                    o.toString() : o);
        }
        callBackFunction.onCallBack(successResponse());
    }

    @BridgeMethod(value = "getNativeStorage")
    public void getNativeStorage(JSONObject jsonObject, CallBackFunction callBackFunction) {
        String key = jsonObject.optString("key");
        if (TextUtils.isEmpty(key)) {
            ErrorReporter.reportError(getTraceId(), "key为空" + key);
            callBackFunction.onCallBack(errorResponse(-1,"key为空",null));
            return;
        }
        Object res;
        if (jsonObject.optBoolean("persistence")) {
            res = LoginDiskStore.getFromDisk(jsonObject.optString("diskType"), jsonObject.optString("spaceName")
                    , jsonObject.optString("valueType"), key);
        } else {
            res = LoginDiskStore.getSession(key);
        }
        // Answers code 0 with the store's result as data, whatever it is; no result counts as an
        // error.
        ResponseMessage message = new ResponseMessage();
        message.setCode(0);
        message.setData(res);
        callBackFunction.onCallBack(GsonString(message));
    }

    /**
     * 删除存储中的数据
     */
    @BridgeMethod(value = "removeNativeStorage")
    public void removeNativeStorage(JSONObject jsonObject, CallBackFunction callBackFunction) {
        String key = jsonObject.optString("key");
        if (TextUtils.isEmpty(key)) {
            ErrorReporter.reportError(getTraceId(), "key为空" + key);
            callBackFunction.onCallBack(errorResponse(-1, "key为空", null));
            return;
        }
        // Disk removal is addressed by diskType, spaceName and key only; valueType is not read
        // here.
        if (jsonObject.optBoolean("persistence")) {
            LoginDiskStore.removeDisk(jsonObject.optString("diskType"),  jsonObject.optString("spaceName"), key);

        } else {
            LoginDiskStore.removeSession(key);
        }
        ResponseMessage message = new ResponseMessage();
        message.setCode(0);
        callBackFunction.onCallBack(GsonString(message));
    }

    /**
     * 清除 一级key 下的本地缓存
     */
    @BridgeMethod(value = "clear")
    public void clear(JSONObject jsonObject, CallBackFunction callBackFunction) {
        // Needs no key. Without persistence the whole session store is cleared; otherwise one
        // spaceName within the given diskType is cleared.
        if (jsonObject.optBoolean("persistence")) {
            LoginDiskStore.clearDisk(jsonObject.optString("diskType"), jsonObject.optString("spaceName"));
        } else {
            LoginDiskStore.clearSession();
        }
        ResponseMessage message = new ResponseMessage();
        message.setCode(0);
        callBackFunction.onCallBack(GsonString(message));
    }
}
