/*
 * Uploads one local file for the uploadFile call. The url, filePath, field name, extra form fields
 * and optional timeouts come from the JSON payload. The file must resolve inside the app cache
 * directory and exist. It is then sent as a multipart request through UploadApi, and the outcome
 * reaches the page asynchronously from the observer. Failures are mapped to numeric codes and also
 * logged to QPM, and the static helpers turn each outcome into the response string.
 */
package app.jsbridge.handler;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obdatix.disciplehttp.entity.TimeoutConfig;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;
import com.qtshe.mobile.qpm.QPM;
import com.qtshe.mobile.qpm.bean.BridgeLogBean;
import com.qtshe.mobile.qpm.bean.PayloadBean;

import app.jsbridge.UploadApi;
import app.config.network.ApiServiceFactory;
import app.config.bridge.handler.BaseJsHandler;
import lib.annotation.JsBridgeRegister;
import app.lib.jsbridge.callback.CallBackFunction;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 文件上传
 */
@JsBridgeRegister(name = "uploadFile")
public class UploadFileBridge extends BaseJsHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {

        JSONObject jsonObject;
        String url;
        String filePath;
        String name;
        Object formData;
        try {
            jsonObject = new JSONObject(data);
            url = jsonObject.optString("url");
            filePath = jsonObject.optString("filePath");
            formData = jsonObject.opt("formData");
            // The multipart field name defaults to "file" when the payload gives none.
            name = jsonObject.optString("name", "file");
            // The File is built before any check. An empty filePath becomes new File(""), which
            // resolves to the working directory and fails the cache-directory check below.
            File file = new File(filePath);
            if (TextUtils.isEmpty(url)) {
                callBackFunction.onCallBack(errorResponse(1, "url为空", null));
                return;
            }

            // 只上传应用缓存目录里的文件（相册、视频选择和拍照都放在这里）
            if (!file.getCanonicalPath().startsWith(context.getCacheDir().getCanonicalPath() + File.separator)) {
                callBackFunction.onCallBack(errorResponse(1, "文件路径不合法", null));
                return;
            }

            if (!file.exists()) {
                callBackFunction.onCallBack(errorResponse(1, "文件不存在", null));
                return;
            }

            // Each timeout starts at 60 and is overridden only by a positive payload value.
            TimeoutConfig timeoutConfig = new TimeoutConfig();
            timeoutConfig.writeTimeout = 60;
            timeoutConfig.readTimeout = 60;
            timeoutConfig.connectTimeout = 60;
            //尝试取参数中的超时时间值

            try {
                // optInt returns the default for a missing or non-numeric field. A value of 0 or
                // -5 keeps 60, while 30 replaces it.
                int aWriteTimeout = jsonObject.optInt("writeTimeout", 60);
                if (aWriteTimeout > 0) {
                    timeoutConfig.writeTimeout = aWriteTimeout;
                }
                int aReadTimeout = jsonObject.optInt("readTimeout", 60);
                if (aReadTimeout > 0) {
                    timeoutConfig.readTimeout = aReadTimeout;
                }
                int aConnectTimeout = jsonObject.optInt("connectTimeout", 60);
                if (aConnectTimeout > 0) {
                    timeoutConfig.connectTimeout = aConnectTimeout;
                }

            } catch (Exception e) {
            }

            RequestBody fileReqBody = RequestBody.create(file, MediaType.get("multipart/form-data"));
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            // The file part goes first, under the chosen field name and carrying the file's own
            // name.
            multipartBuilder.addFormDataPart(name, file.getName(), fileReqBody);
            // formData is used only when it is a JSON object. Each of its values is sent as a
            // string via optString, so a nested object travels as its JSON text. An array or plain
            // value is ignored.
            if (formData instanceof JSONObject) {
                Iterator<String> keys = ((JSONObject) formData).keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    multipartBuilder.addFormDataPart(key, ((JSONObject) formData).optString(key));
                }
            }

            // The request runs asynchronously: onCall returns before any response, and the
            // callback fires later from onNext or onError.
            ApiServiceFactory.create(UploadApi.class).uploadImage(url, multipartBuilder.build(), timeoutConfig)
                    .compose(new DiscipleTransformer(context) {
                        // The login-invalid and blacklist hooks always answer false and do
                        // nothing, so the transformer never treats this upload as a login or
                        // blacklist case.
                        @Override
                        public boolean isLoginInvalid(Integer code, String desc, Boolean status) {
                            return false;
                        }

                        @Override
                        public void loginInvalid() {

                        }

                        @Override
                        public boolean isBlackList(Integer code, String desc, Boolean status) {
                            return false;
                        }

                        @Override
                        public void blackListInvalid(Integer code, String desc, String img) {

                        }

                        @Override
                        public boolean isErrorResponse(Integer code, String desc, Boolean status) {
                            // Any non-null code other than 4000 is classified as an error
                            // response. A null code is not, so a body without a code is never
                            // flagged here.
                            return code != null && code != 4000;
                        }
                    })
                    .subscribe(new BaseObserver<BaseResponse<JsonObject>>(context) {

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base observer's error handling runs first, before the bridge
                            // builds its own response.
                            super.onError(e);
                            PayloadBean payloadBean = new PayloadBean();
                            payloadBean.setEventType("27");
                            // Timeout maps to 5004, connection failure to 5005, an HTTP error to
                            // 5007, and anything else to 5006. A BusinessException keeps its own
                            // code and leaves the payload type unset.
                            if (e instanceof SocketTimeoutException) {
                                payloadBean.setType("socket_timeout");
                                callBackFunction.onCallBack(socketTimeoutResult(UploadFileBridge.this, 5004, e.getMessage(), null));
                            } else if (e instanceof ConnectException) {
                                payloadBean.setType("connect_error");
                                callBackFunction.onCallBack(connectErrorResult(UploadFileBridge.this, 5005, e.getMessage(), null));
                            } else if (e instanceof HttpException) {
                                payloadBean.setType("service_error");
                                callBackFunction.onCallBack(httpErrorResult(UploadFileBridge.this, 5007, e.getMessage(), null));
                            } else if (e instanceof BusinessException) {
                                callBackFunction.onCallBack(businessErrorResult(UploadFileBridge.this, ((BusinessException) e).getCode(), e.getMessage(), null));
                            } else {
                                payloadBean.setType("other_net_error");
                                callBackFunction.onCallBack(otherNetErrorResult(UploadFileBridge.this, 5006, e.getMessage(), null));
                            }
                            // The callback has already been sent, so a failure while logging to
                            // QPM is swallowed and cannot produce a second response.
                            try {
                                BridgeLogBean jsBridgeLogBean = new BridgeLogBean();
                                jsBridgeLogBean.setFnName("uploadFile");
                                jsBridgeLogBean.setExtra(e.getMessage());
                                payloadBean.setBridgeLogBean(jsBridgeLogBean);
                                QPM.getJsBridgeProbe().probe(
                                        payloadBean
                                );
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onNext(BaseResponse<JsonObject> response) {
                            // Success returns the response data via dataResponse. Otherwise the
                            // page gets code 1 with the server message and the data.
                            if (response.getSuccess()) {
                                callBackFunction.onCallBack(successResult(UploadFileBridge.this, response.getData()));
                            } else {
                                callBackFunction.onCallBack(failResult(UploadFileBridge.this, 1, response.getMsg(), response.getData()));
                            }
                        }
                    });

        } catch (JSONException | IOException e) {
            // Catches a malformed payload (JSONException) and a failing getCanonicalPath
            // (IOException). The exception message is answered with code 1.
            e.printStackTrace();
            callBackFunction.onCallBack(errorResponse(1, e.getMessage(), null));
        }

    }


    /**
     * These static helpers are called from the anonymous observer with UploadFileBridge.this. The
     * error variants all delegate to errorResponse identically and differ only in name, so each
     * outcome has its own entry point.
     */
    public static String successResult(UploadFileBridge uploadFileBridge, Object object) {
        return uploadFileBridge.dataResponse(object);
    }

    public static String failResult(UploadFileBridge uploadFileBridge, int code, String msg, Object object) {
        return uploadFileBridge.errorResponse(code, msg, object);
    }

    public static String socketTimeoutResult(UploadFileBridge uploadFileBridge, int code, String msg, Object object) {
        return uploadFileBridge.errorResponse(code, msg, object);
    }

    public static String connectErrorResult(UploadFileBridge uploadFileBridge, int code, String msg, Object object) {
        return uploadFileBridge.errorResponse(code, msg, object);
    }

    public static String httpErrorResult(UploadFileBridge uploadFileBridge, int code, String msg, Object object) {
        return uploadFileBridge.errorResponse(code, msg, object);
    }

    public static String businessErrorResult(UploadFileBridge uploadFileBridge, int code, String msg, Object object) {
        return uploadFileBridge.errorResponse(code, msg, object);
    }

    public static String otherNetErrorResult(UploadFileBridge uploadFileBridge, int code, String msg, Object object) {
        return uploadFileBridge.errorResponse(code, msg, object);
    }

}
