/*
 * Holds the SDK's init state and carries all of its HTTP traffic. sInitStatus moves to RUNNING
 * when a domain or config request starts, and to SUCCESS or FAILED in runInit or finishInit. Ads
 * that need config before init ends register callbacks by posId, and runInit notifies them all
 * from a snapshot. Every request passes through get or postJson, which check the URL, and then
 * through enqueue, which adds a User-Agent. enqueue turns each outcome into exactly one onSuccess
 * or onFail and logs exceptions thrown by those callbacks.
 */
package cn.zallazo.admin.api;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zallazo.admin.AdSdk;
import cn.zallazo.admin.ad.listener.DeviceParamsController;
import cn.zallazo.admin.api.bean.BaseBean;
import cn.zallazo.admin.api.bean.InitConfigBean;
import cn.zallazo.admin.api.bean.PriceNoticeBean;
import cn.zallazo.admin.exception.AdError;
import cn.zallazo.admin.http.RequestCallback;
import cn.zallazo.admin.util.ALog;
import cn.zallazo.admin.util.DeviceUtil;
import cn.zallazo.admin.util.LocationUtils;

import app.sdk.config.InitRequestCallback;
import app.sdk.config.SdkConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * sdk 与服务端的交互：域名、初始化配置、功能配置、竞价通知，以及初始化状态和等待初始化的广告。
 * <p>
 * Every URL comes from AdSdk.setBaseHttp / the saved domain (SdkConfig.configureHost). GET
 * requests carry the common device params as query parameters; responses use the BaseBean
 * envelope. Callbacks to the caller are delivered on the main thread.
 */
public class ApiManager {

    private static final String TAG = "ApiManager";

    /** init 未调用 */
    private static final int STATUS_NONE = 0;
    /** 初始化中（已发起请求，结果未回） */
    private static final int STATUS_RUNNING = 1;
    /**
     * Reached from cached config in runInit or through finishInit; once set, markRunning no longer
     * changes it.
     */
    private static final int STATUS_SUCCESS = 2;
    /**
     * Set by finishInit when neither the request nor config already in memory provides a
     * configuration.
     */
    private static final int STATUS_FAILED = 3;

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile because request callbacks write the status while other threads read it.
     */
    private static volatile int sInitStatus = STATUS_NONE;

    /**
     * posId -> 等待初始化结果的广告，同一 posId 可有多个
     */
    private static final Map<String, List<AdSdk.InitCallback>> sInnerCallbacks = new LinkedHashMap<>();

    private static volatile OkHttpClient sClient;
    /**
     * Created lazily on the first runOnMain call.
     */
    private static volatile Handler sMainHandler;

    /**
     * 初始化是否成功（有可用的配置）
     */
    public static boolean checkAdSdkInitStatus() {
        return sInitStatus == STATUS_SUCCESS;
    }

    /**
     * 初始化是否还在进行中（已调用 init，结果未回）
     */
    public static boolean isInitRunning() {
        return sInitStatus == STATUS_RUNNING;
    }

    /**
     * 用本地缓存的配置完成初始化：回调 true 并通知等待中的广告。
     * 没有缓存时不回调，结果由 requestInitConfigData 给出
     */
    public static void runInit(AdSdk.InitCallback callback) {
        // No config in memory: the status becomes RUNNING unless it is already SUCCESS, and
        // neither callback nor waiting ads are told anything here.
        if (!FunctionConfig.instance().hasInitData()) {
            markRunning();
            return;
        }
        sInitStatus = STATUS_SUCCESS;
        ALog.innerD(TAG, "runInit from local config");
        if (callback != null) {
            callback.onInitResult(true);
        }
        // These run synchronously on the caller's thread, unlike finishInit, which posts to main.
        // One callback that throws is logged and does not stop the rest.
        for (AdSdk.InitCallback innerCallback : getInnerCallback()) {
            try {
                innerCallback.onInitResult(true);
            } catch (Throwable t) {
                ALog.e(TAG, "inner callback error " + t.getMessage());
            }
        }
    }

    /**
     * 等待初始化结果的广告（快照，遍历时可以增删）
     */
    public static List<AdSdk.InitCallback> getInnerCallback() {
        // Copies under the lock, so callers iterate without holding it, and callbacks may call
        // putInnerCallback or removeInnerCallback during the loop.
        List<AdSdk.InitCallback> snapshot = new ArrayList<>();
        synchronized (sInnerCallbacks) {
            for (List<AdSdk.InitCallback> callbacks : sInnerCallbacks.values()) {
                snapshot.addAll(callbacks);
            }
        }
        return snapshot;
    }

    public static void putInnerCallback(String posId, AdSdk.InitCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (sInnerCallbacks) {
            // A null posId shares its key with the empty posId. Registering the same callback
            // twice adds it twice.
            String key = posId == null ? "" : posId;
            List<AdSdk.InitCallback> callbacks = sInnerCallbacks.get(key);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                sInnerCallbacks.put(key, callbacks);
            }
            callbacks.add(callback);
        }
    }

    /**
     * 移除该 posId 下所有等待的广告
     */
    public static void removeInnerCallback(String posId) {
        synchronized (sInnerCallbacks) {
            sInnerCallbacks.remove(posId == null ? "" : posId);
        }
    }

    /**
     * 请求服务端域名：GET {baseHttp}/domain/{appId}，data 为完整地址。失败时回调 ""
     */
    public static void requestBaseDomain(String appId, final AdSdk.DomainCallback callback) {
        // Counts the domain lookup as init in progress, so isInitRunning is true from here on.
        markRunning();
        String baseHttp = AdSdk.getInstance().getBaseHttp();
        // With no base address the url stays null and get fails at once, so the callback still
        // receives "".
        String url = TextUtils.isEmpty(baseHttp) ? null : join(baseHttp, "domain/" + appId);
        get(url, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                String domain = "";
                try {
                    BaseBean bean = BaseBean.toBean(content);
                    // Only an ok envelope with non-null data gives a domain, with surrounding
                    // whitespace trimmed. A parse error leaves "".
                    if (bean.isOk() && bean.getResultJson() != null) {
                        domain = bean.getResultJson().trim();
                    }
                } catch (Throwable t) {
                    ALog.e(TAG, "requestBaseDomain parse error " + t.getMessage());
                }
                // deliverDomain posts to main whichever thread this runs on, including a
                // synchronous bad-URL failure.
                deliverDomain(callback, domain);
            }

            @Override
            public void onFail(Throwable throwable) {
                ALog.e(TAG, "requestBaseDomain fail " + throwable.getMessage());
                deliverDomain(callback, "");
            }
        });
    }

    /**
     * 请求初始化配置：GET SdkConfig.getInfoConfigUrl()。成功时保存配置并回调 true；
     * 失败时上报 10001，有本地缓存仍算成功，否则回调 false
     */
    public static void requestInitConfigData(final AdSdk.InitCallback callback) {
        // The status becomes RUNNING before the request, so isInitRunning covers the whole wait.
        markRunning();
        get(SdkConfig.getInfoConfigUrl(), new InitRequestCallback() {
            @Override
            public void onSuccess(InitConfigBean bean, String response) {
                // The raw response string is given to saveInitConfig to parse and cache;
                // finishInit(true) follows whatever that parse does.
                FunctionConfig.instance().saveInitConfig(response);
                finishInit(true, callback);
            }

            @Override
            public void onFail(AdError error) {
                error.log();
                reportError("10001", "");
                // Success here means config is already in memory, from an earlier save or
                // getLocalInitConfig. The cache is not read again.
                finishInit(FunctionConfig.instance().hasInitData(), callback);
            }
        });
    }

    /**
     * 记录错误码（含义见 SdkConfig.getErrorMessages）
     */
    public static void reportError(String code, String posId) {
        // Unknown codes are logged without a description; nothing is sent over the network.
        String message = SdkConfig.getErrorMessages().get(code);
        ALog.e(TAG, "error code=" + code + " posId=" + posId + (TextUtils.isEmpty(message) ? "" : " " + message));
    }

    /**
     * 竞价结果通知：POST SdkConfig.getNoticeUrl()，body 为 PriceNoticeBean 的 JSON
     */
    public static void noticeBidPrice(PriceNoticeBean priceNoticeBean) {
        String url = SdkConfig.getNoticeUrl();
        // Skipped silently when there is nothing to send or no notice URL is configured.
        if (priceNoticeBean == null || TextUtils.isEmpty(url)) {
            return;
        }
        postJson(url, priceNoticeBean.toJson(), new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                // Both outcomes are only logged, on the request's callback thread.
                ALog.innerD(TAG, "noticeBinPrice ok " + priceNoticeBean.type);
            }

            @Override
            public void onFail(Throwable throwable) {
                ALog.e(TAG, "noticeBinPrice fail " + throwable.getMessage());
            }
        });
    }

    /**
     * GET url（带公共参数），回调在主线程
     */
    public static void request(String url, final RequestCallback callback) {
        get(url, new RequestCallback() {
            @Override
            public void onSuccess(final String content) {
                // Both outcomes are posted to main, so even a bad-URL failure reaches the caller
                // asynchronously.
                runOnMain(() -> callback.onSuccess(content));
            }

            @Override
            public void onFail(final Throwable throwable) {
                runOnMain(() -> callback.onFail(throwable));
            }
        });
    }

    /**
     * 下载功能配置：GET SdkConfig.getKeenValueUrl()，成功后保存到 FunctionConfig
     */
    public static void requestFile(final String appId) {
        // Skipped entirely when no function-config URL is set, which leaves the channel URLs
        // already in memory in effect.
        String url = SdkConfig.getKeenValueUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        get(url, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    BaseBean bean = BaseBean.toBean(content);
                    // Saved only for an ok envelope, and saveFunctionInfo also drops JSON that
                    // fails to parse. This runs on the request thread with no hop to main.
                    if (bean.isOk()) {
                        FunctionConfig.instance().saveFunctionInfo(appId, bean.getResultJson());
                    }
                } catch (Throwable t) {
                    ALog.e(TAG, "requestFile parse error " + t.getMessage());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                ALog.e(TAG, "requestFile fail " + throwable.getMessage());
            }
        });
    }

    /**
     * 读取本地缓存的功能配置到内存
     *
     * @return 缓存的 JSON，没有时返回 ""
     */
    public static String getLocalFunctionInfo(String appId) {
        return FunctionConfig.instance().getLocalFunctionInfo(appId);
    }

    private static void markRunning() {
        // Never moves back from SUCCESS, so a later domain or config request keeps
        // checkAdSdkInitStatus true. NONE and FAILED both become RUNNING.
        if (sInitStatus != STATUS_SUCCESS) {
            sInitStatus = STATUS_RUNNING;
        }
    }

    private static void finishInit(final boolean success, final AdSdk.InitCallback callback) {
        // The status changes at once on the calling thread. Only the callback is posted to main,
        // so the status is already final when the callback runs.
        sInitStatus = success ? STATUS_SUCCESS : STATUS_FAILED;
        ALog.innerD(TAG, "init finish " + success);
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onInitResult(success);
            }
        });
    }

    private static void deliverDomain(final AdSdk.DomainCallback callback, final String domain) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onDomainResult(domain);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Double-checked lazy creation; the Handler is bound to the main Looper whichever thread
        // calls first.
        if (sMainHandler == null) {
            synchronized (ApiManager.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        sMainHandler.post(runnable);
    }

    private static String join(String host, String path) {
        // Examples: join("a", "b/c") and join("a/", "b/c") both give "a/b/c", with no doubled
        // slash.
        return host.endsWith("/") ? host + path : host + "/" + path;
    }

    /**
     * 公共参数：appId、sdk 版本、包名、oaid，以及接入方允许的设备信息和经纬度
     */
    private static Map<String, String> commonParams() {
        // Insertion order fixes the query order: appId, sdkVersion, oaid, androidId, pkg, net,
        // carrier, lat, lng. appId and sdkVersion are always put; the others only when non-empty.
        Map<String, String> params = new LinkedHashMap<>();
        AdSdk sdk = AdSdk.getInstance();
        params.put("appId", sdk.getAppId());
        params.put("sdkVersion", AdSdk.getSdkVersion());
        putIfNotEmpty(params, "oaid", sdk.getOAID());
        DeviceParamsController controller = sdk.getDeviceController();
        if (controller != null) {
            // Only the controller's value is sent; with no controller, no androidId is added.
            putIfNotEmpty(params, "androidId", controller.getAndroidId());
        }
        // Without a Context, all device-derived fields (pkg, net, carrier, location) are skipped.
        Context context = sdk.getContext();
        if (context == null) {
            return params;
        }
        putIfNotEmpty(params, "pkg", context.getPackageName());
        // With no controller, permission is assumed, so net and carrier are both read.
        if (controller == null || controller.isCanUseWifiState()) {
            putIfNotEmpty(params, "net", getNetType(context));
        }
        if (controller == null || controller.isCanUsePhoneState()) {
            putIfNotEmpty(params, "carrier", getCarrier(context));
        }
        // Latitude and longitude are added whenever LocationUtils returns a location; no
        // controller check applies to them.
        Location location = LocationUtils.getInstance().getLocation(context);
        if (location != null) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
        }
        return params;
    }

    private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    @SuppressWarnings("deprecation")
    private static String getNetType(Context context) {
        try {
            ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // A missing or disconnected network reports "none". Any exception gives "", which
            // putIfNotEmpty then drops.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Every connected type other than wifi, for example ethernet, is reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Throwable t) {
            return "";
        }
    }

    private static String getCarrier(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An empty operator string or an exception means no carrier parameter is added.
            return manager == null ? "" : manager.getSimOperator();
        } catch (Throwable t) {
            return "";
        }
    }

    private static OkHttpClient client() {
        if (sClient == null) {
            synchronized (ApiManager.class) {
                if (sClient == null) {
                    // One shared client with 10-second connect, read and write timeouts, built on
                    // the first request.
                    sClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .build();
                }
            }
        }
        return sClient;
    }

    /**
     * GET，url 上追加公共参数。url 为空或不合法时直接回调失败
     */
    private static void get(String url, RequestCallback callback) {
        // Empty and unparseable URLs both fail synchronously on the calling thread, before any
        // network work.
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            safeFail(callback, new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // Common params are appended after any query already in the URL. commonParams is rebuilt
        // for each request, so current permissions and location apply.
        for (Map.Entry<String, String> entry : commonParams().entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(urlBuilder.build()).get(), callback);
    }

    private static void postJson(String url, String json, RequestCallback callback) {
        // Unlike get, this adds no common parameters; the body is the JSON exactly as given.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            safeFail(callback, new IllegalArgumentException("bad url: " + url));
            return;
        }
        enqueue(new Request.Builder().url(httpUrl).post(RequestBody.create(JSON_TYPE, json)), callback);
    }

    private static void enqueue(Request.Builder builder, final RequestCallback callback) {
        // A User-Agent header is set only when DeviceUtil returns a non-empty string; otherwise
        // OkHttp's default applies.
        String ua = DeviceUtil.getDefaultUAString(AdSdk.getInstance().getContext());
        if (!TextUtils.isEmpty(ua)) {
            builder.header("User-Agent", ua);
        }
        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                safeFail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String content;
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx status.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status, for example 404, becomes an IOException "HTTP 404" passed
                    // to onFail.
                    if (!response.isSuccessful()) {
                        safeFail(callback, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // A missing body counts as success with empty content.
                    content = body == null ? "" : body.string();
                } catch (IOException e) {
                    safeFail(callback, e);
                    return;
                }
                // onSuccess is called outside the body's try block, so an exception it throws is
                // logged instead of becoming a second onFail.
                try {
                    callback.onSuccess(content);
                } catch (Throwable t) {
                    ALog.e(TAG, "callback error " + t.getMessage());
                }
            }
        });
    }

    /**
     * Exceptions from the failure callback are logged and swallowed, so they never reach OkHttp's
     * thread or the caller of get.
     */
    private static void safeFail(RequestCallback callback, Throwable throwable) {
        try {
            callback.onFail(throwable);
        } catch (Throwable t) {
            ALog.e(TAG, "callback error " + t.getMessage());
        }
    }
}
