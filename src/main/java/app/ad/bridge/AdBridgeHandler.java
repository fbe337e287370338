/*
 * Bridges ad requests from a web page to native ad managers. onCall resolves the host Activity
 * from context, creates the banner and interstitial managers, and dispatches by method name to
 * handlers for SDK init, interstitial preload and show, bottom banner, reward video, close and
 * visibility. Each handler answers through the given CallBackFunction, often later from an ad
 * listener. Shared state links the calls: adCache holds preloaded interstitials by position id
 * until a show takes them, and the two closed flags stop a late load from showing an ad the page
 * already closed. onHostDestroy releases everything and marks the handler so later calls are
 * dropped without a reply.
 */
package app.ad.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.component.student.ad.AdInitListener;
import com.obdatix.component.student.ad.AdInitUtil;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.qtshe.bridge_annotation.enums.JsBridgeLifecycle;
import com.qtshe.mobile.qpm.QPM;
import com.qtshe.mobile.qpm.bean.SDKBean;
import com.qtshe.qtracker.entity.EventEntity;

import lib.annotation.JsBridgeRegister;
import ad.callback.AdListenerAdapter;
import ad.callback.AdListenerWithCloseAdapter;
import app.config.common.data.trace.EventTracker;
import app.config.common.util.json.GsonUtil;
import app.bridge.handler.BridgeHandler;
import app.bridge.handler.BridgeMethod;
import app.config.bridge.handler.JsCallHandler;
import app.offline.log.AdLogger;
import app.core.webview.ad.manager.AdSizeUtil;
import app.core.webview.ad.manager.BannerAdManager;
import app.core.webview.ad.manager.InterstitialAdManager;
import app.core.webview.ad.manager.VideoAdManager;
import app.lib.jsbridge.callback.CallBackFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsBridgeRegister(name = "ad", lifecycle = JsBridgeLifecycle.HOST)
public class AdBridgeHandler extends BridgeHandler implements JsCallHandler {

    /**
     * Taken from context on the first call if it is an Activity; every ad manager is built with it
     * and banners are attached to its content view.
     */
    public Activity activity;
    /**
     * Created on the first onCall that finds the host usable, and destroyed in onHostDestroy.
     */
    public BannerAdManager bannerAd;
    public InterstitialAdManager interstitialAd;
    /**
     * Created only when showVideoAd is dispatched, so showVideoAd relies on being reached through
     * onCall.
     */
    public VideoAdManager videoAd;
    /**
     * Reset to false when showInterstitialAd starts and set by closeAd, so an interstitial that
     * loads after the page closed it is not shown.
     */
    public boolean interstitialClosed;
    /**
     * Same role as interstitialClosed for the bottom banner: reset by showBottomAd, set by closeAd
     * and read when the banner load returns.
     */
    public boolean bannerClosed;
    /**
     * Preloaded interstitials keyed by position id; created on the first preload, an entry is
     * removed when a show uses it and all are destroyed in onHostDestroy.
     */
    public Map<String, AdLoadInfo> adCache;
    /**
     * Set only by onHostDestroy; once true every later onCall returns without replying.
     */
    public boolean destroyed;

    @Override
    public void onCall(String method, Object param, CallBackFunction callBackFunction) {
        // If context is not an Activity, activity stays null and the check below drops the call
        // with no reply at all.
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        if (isActivityUnavailable()) {
            return;
        }
        // Both managers are created for any method, so closeAd and showAndHideAd can reach them
        // even if nothing has been shown yet.
        if (bannerAd == null) {
            bannerAd = new BannerAdManager(activity);
        }
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAdManager(activity);
        }
        if ("showInterstitialAd".equals(method)) {
            showInterstitialAd(param, callBackFunction);
        } else if ("showBottomAd".equals(method)) {
            showBottomAd(param, callBackFunction);
        } else if ("showVideoAd".equals(method)) {
            if (videoAd == null) {
                videoAd = new VideoAdManager(activity);
            }
            showVideoAd(param, callBackFunction);
        } else if ("preLoadAd".equals(method)) {
            preLoadAd(param, callBackFunction);
        } else if ("closeAd".equals(method)) {
            closeAd(param, callBackFunction);
        } else if ("showAndHideAd".equals(method)) {
            showAndHideAd(param, callBackFunction);
        } else if ("initSDK".equals(method)) {
            initSDK(param, callBackFunction);
        } else {
            // A method name not matched above gets an error reply with code -1.
            callBackFunction.onCallBack(errorResponse(-1, "方法未实现", false));
        }
    }

    @Override
    public void onHostDestroy() {
        // Set before teardown so any call arriving afterwards is rejected by isActivityUnavailable
        // instead of touching destroyed managers.
        destroyed = true;
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        if (videoAd != null) {
            videoAd.onDestroy();
        }
        // Preloaded interstitials never shown are released here and the map emptied.
        if (adCache != null && !adCache.isEmpty()) {
            for (Map.Entry<String, AdLoadInfo> e : adCache.entrySet()) {
                AdLoadInfo ad = e.getValue();
                if (ad != null) {
                    ad.destroy();
                }
            }
            adCache.clear();
        }
    }

    /**
     * 宿主页面是否已不可用
     */
    private boolean isActivityUnavailable() {
        // Order matters only for cost: the destroyed flag and a null activity are checked before
        // querying the Activity's own state.
        if (destroyed) {
            return true;
        }
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        return activity.isDestroyed();
    }

    /**
     * 初始化广告SDK
     */
    @BridgeMethod("initSDK")
    public void initSDK(final Object arg, final CallBackFunction callBackFunction) {
        if (arg instanceof JSONObject) {
            JSONObject param = (JSONObject) arg;
            String adAppId = param.optString("adAppId");
            if (!TextUtils.isEmpty(adAppId)) {
                // The reply is deferred to the listener: success replies data true, failure
                // replies an error.
                AdInitUtil.initAd(activity, adAppId, new AdInitListener() {
                    @Override
                    public void onInitSuccess() {
                        callBackFunction.onCallBack(successResponse(true));
                    }

                    @Override
                    public void onInitFailed(@Nullable Integer errCode, @Nullable String msg) {
                        // A missing error code from the SDK is reported as -1.
                        int errorCode = -1;
                        if (errCode != null) {
                            errorCode = errCode;
                        }
                        callBackFunction.onCallBack(errorResponse(errorCode, msg, false));
                    }
                });
            } else {
                callBackFunction.onCallBack(errorResponse(-1, "参数异常，adAppId为空", false));
            }
        } else {
            callBackFunction.onCallBack(errorResponse(-1, "参数异常", false));
        }
    }

    /**
     * 预加载广告
     */
    @BridgeMethod("preLoadAd")
    public void preLoadAd(final Object arg, final CallBackFunction callBackFunction) {
        // Only the "interstitial" type is accepted.
        if (arg instanceof JSONObject) {
            // A non-object argument or any type other than interstitial gets an error reply with
            // code -1.
            JSONObject param = (JSONObject) arg;
            String type = param.optString("type");
            if ("interstitial".equals(type)) {
                preloadInterstitial(param, callBackFunction);
            } else {
                callBackFunction.onCallBack(errorResponse(-1, "参数异常", false));
            }
        } else {
            callBackFunction.onCallBack(errorResponse(-1, "参数异常", false));
        }
    }

    /**
     * 预加载插屏广告
     */
    private void preloadInterstitial(JSONObject param, CallBackFunction callBackFunction) {
        try {
            // Created lazily with a small capacity, since usually only a few positions are
            // preloaded.
            if (adCache == null) {
                adCache = new HashMap<>(2);
            }
            // Throws JSONException when adData or width is missing; that is caught below and
            // answered with an error reply.
            AdConfigEntity adConfig = parseAdConfig(param);
            // The reply waits for the load: data true once the ad is cached, data false on load
            // error or SDK init failure.
            interstitialAd.loadInterstitialAd(adConfig, new AdListenerWithCloseAdapter() {
                @Override
                public void onAdLoad(@Nullable AdLoadInfo data) {
                    super.onAdLoad(data);
                    // A later preload for the same position id replaces the earlier entry, which
                    // is released.
                    AdLoadInfo replaced = adCache.put(adConfig.getPositionId(), data);
                    if (replaced != null) {
                        replaced.destroy();
                    }
                    callBackFunction.onCallBack(successResponse(true));
                }

                @Override
                public void onAdLoadError(@Nullable Integer errorCode, @Nullable String errorMsg) {
                    super.onAdLoadError(errorCode, errorMsg);
                    callBackFunction.onCallBack(successResponse(false));
                }

                @Override
                public void onSdkInitFailed() {
                    super.onSdkInitFailed();
                    callBackFunction.onCallBack(successResponse(false));
                }
            });
        } catch (JSONException e) {
            // The exception message is appended to the error text.
            callBackFunction.onCallBack(errorResponse(-1, "参数解析异常" + e.getMessage(), null));
        }
    }

    /**
     * 显示插屏广告
     */
    @BridgeMethod("showInterstitialAd")
    public void showInterstitialAd(final Object arg, final CallBackFunction callBackFunction) {
        // Cleared first so a closeAd from an earlier ad does not block this one; a closeAd during
        // the load sets it again and onAdLoad then skips showing.
        interstitialClosed = false;
        if (arg instanceof JSONObject) {
            try {
                AdConfigEntity adConfigEntity = parseAdConfig((JSONObject) arg);
                String contentData = ((JSONObject) arg).optString("ptpContentData");
                String closeData = ((JSONObject) arg).optString("ptpCloseData");
                // Defaults to 0 when the page sends no countdownClose.
                final int countdownClose = ((JSONObject) arg).optInt("countdownClose", 0);
                EventEntity eventEntity = null;
                EventEntity closeEntity = null;
                // Tracking data is optional; a parse failure is swallowed, leaving the entity null
                // so the ad still shows without tracking. The event id is copied from the position
                // id.
                if (!TextUtils.isEmpty(contentData)) {
                    try {
                        eventEntity = GsonUtil.gsonToBean(contentData, EventEntity.class);
                        eventEntity.setEventId(eventEntity.getPositionId());
                    } catch (Exception e) {
                    }
                }
                if (!TextUtils.isEmpty(closeData)) {
                    try {
                        closeEntity = GsonUtil.gsonToBean(closeData, EventEntity.class);
                        closeEntity.setEventId(closeEntity.getPositionId());
                    } catch (Exception e) {
                    }
                }
                final EventEntity exposureEntity = eventEntity;
                final EventEntity dislikeEntity = closeEntity;
                // One listener serves both the cached path and a fresh load. Every reply it sends
                // carries data false, whether the ad failed, was clicked, dismissed or disliked.
                AdListenerWithCloseAdapter interstitialCallback = new AdListenerWithCloseAdapter() {

                    @Override
                    public void onAdLoadError(@Nullable Integer errorCode, @Nullable String errorMsg) {
                        super.onAdLoadError(errorCode, errorMsg);
                        callBackFunction.onCallBack(successResponse(false));
                        AdLogger.d("AdManager", "Interstitial onAdLoadError code:" + errorCode + "  msg:" + errorMsg);
                    }


                    @Override
                    public void onAdClicked(@Nullable View view, @Nullable Integer adType) {
                        super.onAdClicked(view, adType);
                        // A click dismisses the interstitial and replies before the click is
                        // traced.
                        interstitialAd.dismissInterstitialAd();
                        callBackFunction.onCallBack(successResponse(false));
                        if (exposureEntity != null) {
                            EventTracker.traceClickEvent(exposureEntity);
                        }
                    }

                    @Override
                    public void onAdLoad(@Nullable AdLoadInfo loadInfo) {
                        super.onAdLoad(loadInfo);
                        // Shown only when the page has not closed it meanwhile and the load
                        // produced an express view; otherwise the page gets data false at once.
                        if (!interstitialClosed && loadInfo != null && loadInfo.getExpressAdView() != null) {
                            interstitialAd.showInterstitialAd(activity, loadInfo, countdownClose,
                                    dismiss -> callBackFunction.onCallBack(successResponse(false)), () -> {
                                if (dislikeEntity != null) {
                                    EventTracker.traceClickEvent(dislikeEntity);
                                }
                                return null;
                            });
                            // Exposure is traced as soon as the show is requested.
                            if (exposureEntity != null) {
                                EventTracker.traceExposureEvent(exposureEntity);
                            }
                        } else {
                            callBackFunction.onCallBack(successResponse(false));
                        }
                        AdLogger.d("AdManager", "Interstitial onAdLoad success");
                    }

                    @Override
                    public void onDislikeSelected(@Nullable Integer position, @Nullable String value, @Nullable Boolean enforce) {
                        super.onDislikeSelected(position, value, enforce);
                        interstitialAd.dismissInterstitialAd();
                        callBackFunction.onCallBack(successResponse(false));
                        if (dislikeEntity != null) {
                            EventTracker.traceClickEvent(dislikeEntity);
                        }
                    }

                    @Override
                    public void onSdkInitFailed() {
                        super.onSdkInitFailed();
                        if (callBackFunction != null) {
                            callBackFunction.onCallBack(successResponse(false));
                        }
                    }
                };
                // Removing the entry means a cached ad is used by at most one show; a later show
                // for the same position loads fresh unless preloaded again.
                AdLoadInfo ad = null;
                if (adCache != null) {
                    ad = adCache.remove(adConfigEntity.getPositionId());
                }
                // A cached ad without an express view is not usable, so it is released and a fresh
                // load is made instead.
                if (ad != null && ad.getExpressAdView() == null) {
                    ad.destroy();
                }
                // A usable cached ad takes this call's listener and is fed straight to onAdLoad,
                // so showing happens synchronously without a new load.
                if (ad != null && ad.getExpressAdView() != null) {
                    ad.setCallback(interstitialCallback);
                    interstitialCallback.onAdLoad(ad);
                } else {
                    interstitialAd.loadInterstitialAd(adConfigEntity, interstitialCallback);
                }

            } catch (Exception e) {
                callBackFunction.onCallBack(successResponse(false));
                QPM.getSDKProbe().probe(new SDKBean("-1", "插屏广告展示异常，msg：" + e.getMessage(), "AD"));
            }
        } else {
            callBackFunction.onCallBack(errorResponse(-1, "参数异常", false));
        }
    }

    /**
     * 隐藏显示广告
     */
    @BridgeMethod("showAndHideAd")
    public void showAndHideAd(Object arg, CallBackFunction callBackFunction) {
        if (arg instanceof JSONObject) {
            JSONObject param = (JSONObject) arg;
            String type = param.optString("type");
            // optBoolean defaults to false, so a request without show hides the banner.
            boolean show = param.optBoolean("show");
            if ("banner".equals(type)) {
                // Replies true even when there is no banner manager to change.
                if (bannerAd != null) {
                    bannerAd.setVisible(show);
                }
                callBackFunction.onCallBack(successResponse(true));
            } else {
                callBackFunction.onCallBack(errorResponse(-1, "参数异常", false));
            }
        } else {
            callBackFunction.onCallBack(errorResponse(-1, "参数异常", false));
        }
    }

    /**
     * 关闭广告
     */
    @BridgeMethod("closeAd")
    public void closeAd(Object arg, CallBackFunction callBackFunction) {
        if (arg instanceof JSONObject) {
            JSONObject param = (JSONObject) arg;
            String type = param.optString("type");
            if ("interstitial".equals(type)) {
                // The flag is set before dismissing so an interstitial load still in flight is not
                // shown when it completes.
                interstitialClosed = true;
                if (interstitialAd != null) {
                    interstitialAd.dismissInterstitialAd();
                }
                callBackFunction.onCallBack(successResponse(true));
            } else if ("banner".equals(type)) {
                // Also stops a pending banner load from being attached when its result arrives.
                bannerClosed = true;
                if (bannerAd != null) {
                    bannerAd.removeBottomAd();
                }
                callBackFunction.onCallBack(successResponse(true));
            } else {
                callBackFunction.onCallBack(errorResponse(-1, "参数异常", false));
            }
        } else {
            callBackFunction.onCallBack(errorResponse(-1, "参数异常", false));
        }
    }

    /**
     * 显示视频广告
     */
    @BridgeMethod("showVideoAd")
    public void showVideoAd(final Object arg, final CallBackFunction callBackFunction) {
        if (arg instanceof JSONObject) {
            try {
                // adData is required here; if it is missing, getString throws and the catch below
                // replies data false. No width is applied, unlike parseAdConfig.
                AdConfigEntity adConfigEntity = GsonUtil.gsonToBean(((JSONObject) arg).getString("adData"), AdConfigEntity.class);

                // Starts as data false; RewardVideoListener replaces it with the reward result and
                // sends it once.
                ResponseMessage<Boolean> message = new ResponseMessage<>();
                message.setData(false);
                EventEntity exposureEntity = null;
                String contentData = ((JSONObject) arg).optString("ptpContentData");
                if (!TextUtils.isEmpty(contentData)) {
                    try {
                        exposureEntity = GsonUtil.gsonToBean(contentData, EventEntity.class);
                        exposureEntity.setEventId(exposureEntity.getPositionId());
                    } catch (Exception e) {
                    }
                }
                EventEntity closeEntity = null;
                String closeData = ((JSONObject) arg).optString("ptpCloseData");
                if (!TextUtils.isEmpty(closeData)) {
                    try {
                        closeEntity = GsonUtil.gsonToBean(closeData, EventEntity.class);
                        closeEntity.setEventId(closeEntity.getPositionId());
                    } catch (Exception e) {
                    }
                }
                // videoAd was created by onCall for this method, so the call must come through
                // dispatch.
                videoAd.loadFullAd(adConfigEntity, new RewardVideoListener(this, exposureEntity, callBackFunction, message, closeEntity));
            } catch (Exception e) {
                callBackFunction.onCallBack(successResponse(false));
                QPM.getSDKProbe().probe(new SDKBean("-1", "激励广告展示异常，msg：" + e.getMessage(), "AD"));
            }
        } else {
            callBackFunction.onCallBack(errorResponse(-1, "参数异常", false));
        }
    }

    /**
     * 显示广告
     */
    @BridgeMethod("showBottomAd")
    public void showBottomAd(Object arg, CallBackFunction callBackFunction) {
        // Cleared so that a closeAd from an earlier banner does not suppress this one.
        bannerClosed = false;
        if (arg instanceof JSONObject) {
            try {
                // adDataList is required and only its first entry is used. An empty list replies
                // data false.
                List<AdConfigEntity> adConfigEntityList = GsonUtil.parseString2List(((JSONObject) arg).getJSONArray("adDataList").toString(), AdConfigEntity.class);
                AdConfigEntity adConfigEntity = null;
                if (adConfigEntityList != null && adConfigEntityList.size() > 0) {
                    adConfigEntity = adConfigEntityList.get(0);
                    // applyAdSize requires width and height keys and throws if either is missing,
                    // which lands in the outer catch.
                    adConfigEntity = applyAdSize(((JSONObject) arg), adConfigEntity);
                }
                if (adConfigEntity != null) {
                    // Tracking lists are optional and only their first entries are used; parse
                    // failures leave the list null and disable that tracking.
                    List<EventEntity> ptpContentDataList = null;
                    JSONArray ptpContentDataArray = ((JSONObject) arg).optJSONArray("ptpContentDataList");
                    if (ptpContentDataArray != null) {
                        try {
                            ptpContentDataList = GsonUtil.parseString2List(ptpContentDataArray.toString(), EventEntity.class);
                        } catch (Exception e) {
                        }
                    }
                    List<EventEntity> ptpCloseDataList = null;
                    JSONArray ptpCloseDataArray = ((JSONObject) arg).optJSONArray("ptpCloseDataList");
                    if (ptpCloseDataArray != null) {
                        try {
                            ptpCloseDataList = GsonUtil.parseString2List(ptpCloseDataArray.toString(), EventEntity.class);
                        } catch (Exception e) {
                        }
                    }
                    final List<EventEntity> exposureEntityList = ptpContentDataList;
                    final List<EventEntity> closeEntityList = ptpCloseDataList;
                    // marginBottom is required; it goes through the same size conversion as the ad
                    // width and height.
                    final int marginBottom = AdSizeUtil.get375RatioSize(context, ((JSONObject) arg).getInt("marginBottom"));
                    final AdConfigEntity finalAdConfigEntity = adConfigEntity;
                    AdListenerAdapter bannerCallBack = new AdListenerAdapter() {

                        @Override
                        public void onAdClicked(@Nullable View view, @Nullable Integer adType) {
                            super.onAdClicked(view, adType);
                            // The event id is reset from the position id on each click before
                            // tracing.
                            if (exposureEntityList != null && !exposureEntityList.isEmpty()) {
                                EventEntity eventEntity = exposureEntityList.get(0);
                                eventEntity.setEventId(eventEntity.getPositionId());
                                EventTracker.traceClickEvent(eventEntity);
                            }
                        }

                        @Override
                        public void onAdLoadError(@Nullable Integer errorCode, @Nullable String errorMsg) {
                            super.onAdLoadError(errorCode, errorMsg);
                            callBackFunction.onCallBack(successResponse(false));
                            AdLogger.d("AdManager", "Banner onAdLoadError code:" + errorCode + "  msg:" + errorMsg);
                        }

                        @Override
                        public void onAdLoad(@Nullable AdLoadInfo loadInfo) {
                            super.onAdLoad(loadInfo);
                            // A closed banner, or a result without a view, replies data false.
                            if (!bannerClosed && loadInfo != null && loadInfo.getExpressAdView() != null) {
                                try {
                                    // The banner is attached to the Activity's content root. If
                                    // that is not a ViewGroup, nothing is shown but exposure is
                                    // still traced and data true is sent.
                                    View contentView = activity.findViewById(android.R.id.content);
                                    if (contentView instanceof ViewGroup) {
                                        // A null size becomes 0 before it is handed to the banner
                                        // manager.
                                        int adWidth = finalAdConfigEntity.getAdWidth() == null ? 0 : finalAdConfigEntity.getAdWidth();
                                        int adHeight = finalAdConfigEntity.getAdHeight() == null ? 0 : finalAdConfigEntity.getAdHeight();
                                        bannerAd.showBottomAd((ViewGroup) contentView, loadInfo, adWidth, adHeight, marginBottom);
                                    }
                                    if (exposureEntityList != null && !exposureEntityList.isEmpty()) {
                                        EventEntity eventEntity = exposureEntityList.get(0);
                                        eventEntity.setEventId(eventEntity.getPositionId());
                                        EventTracker.traceExposureEvent(eventEntity);
                                    }
                                } catch (Exception e) {
                                }
                                callBackFunction.onCallBack(successResponse(true));
                            } else {
                                callBackFunction.onCallBack(successResponse(false));
                            }
                            AdLogger.d("AdManager", "Banner onAdLoad success");
                        }

                        @Override
                        public void onDislikeSelected(Integer position, String value, Boolean enforce) {
                            // Disliking removes the banner without sending a reply; only the close
                            // event is traced.
                            bannerAd.removeBottomAd();
                            if (closeEntityList != null && !closeEntityList.isEmpty()) {
                                EventEntity eventEntity = closeEntityList.get(0);
                                eventEntity.setEventId(eventEntity.getPositionId());
                                EventTracker.traceClickEvent(eventEntity);
                            }
                        }

                        @Override
                        public void onSdkInitFailed() {
                            super.onSdkInitFailed();
                            if (callBackFunction != null) {
                                callBackFunction.onCallBack(successResponse(false));
                            }
                        }
                    };
                    bannerAd.loadBannerAd(adConfigEntity, bannerCallBack);
                } else {
                    callBackFunction.onCallBack(successResponse(false));
                }
            } catch (Exception e) {
                callBackFunction.onCallBack(successResponse(false));
                QPM.getSDKProbe().probe(new SDKBean("-1", "banner广告展示异常，msg：" + e.getMessage(), "AD"));
            }
        } else {
            callBackFunction.onCallBack(errorResponse(-1, "参数异常", false));
        }
    }

    /**
     * Host visibility changes are ignored; the banner is shown or hidden only through
     * showAndHideAd.
     */
    @Override
    public void onHostVisibleChanged(boolean visible) {
    }

    /**
     * Converts width and height with AdSizeUtil and sets each only when the result is above zero.
     * For example, if height converts to 0, setAdHeight is skipped and the height parsed from
     * adDataList stays, which onAdLoad treats as 0 if null. Both keys are required even if
     * adConfig is null is not checked first.
     */
    private AdConfigEntity applyAdSize(JSONObject ad, AdConfigEntity adConfig) throws JSONException {
        if (adConfig != null) {
            int adWidth = ad.getInt("width");
            int adHeight = ad.getInt("height");
            int realAdWidth = AdSizeUtil.get375RatioSize(context, adWidth);
            if (realAdWidth > 0) {
                adConfig.setAdWidth(realAdWidth);
            }
            int realAdHeight = AdSizeUtil.get375RatioSize(context, adHeight);
            if (realAdHeight > 0) {
                adConfig.setAdHeight(realAdHeight);
            }
            return adConfig;
        }
        return null;
    }

    /**
     * Needs adData and width; the converted width is set even when it is zero or negative, and the
     * height is left as parsed.
     */
    private AdConfigEntity parseAdConfig(JSONObject param) throws JSONException {
        AdConfigEntity adConfigEntity = GsonUtil.gsonToBean(param.getString("adData"), AdConfigEntity.class);
        int adWidth = param.getInt("width");
        adConfigEntity.setAdWidth(AdSizeUtil.get375RatioSize(context, adWidth));
        return adConfigEntity;
    }
}
