/*
 * Handles the reward video events of one showVideoAd call and answers the page at most once. The
 * shared response starts as data false and takes the verify result in onRewardComplete; the first
 * of close, load failure, show failure or SDK init failure sends it, guarded by callbackSent.
 * Exposure and bar clicks are traced, and on close the close event gets the ad's duration in
 * seconds when the ad was shown.
 */
package app.ad.bridge;

import androidx.annotation.NonNull;

import com.obdatix.jsbridge.message.ResponseMessage;
import com.qtshe.mobile.qpm.QPM;
import com.qtshe.mobile.qpm.bean.SDKBean;
import com.qtshe.qtracker.entity.EventEntity;

import ad.callback.RewardAdListener;
import app.config.common.data.trace.EventTracker;
import app.common.util.thread.ThreadUtils;
import app.offline.log.AdLogger;
import app.lib.jsbridge.callback.CallBackFunction;

import java.util.HashMap;

/**
 * 激励视频广告回调，结果只向 H5 回调一次
 */
public class RewardVideoListener implements RewardAdListener {
    final AdBridgeHandler bridgeHandler;
    final CallBackFunction callBackFunction;
    final ResponseMessage<Boolean> responseMessage;
    private final EventEntity eventEntity;
    private final EventEntity closeEventEntity;
    /**
     * Set as soon as a reply is sent or scheduled so later events do not reply again.
     */
    private boolean callbackSent;
    /**
     * Stays 0 until onAdShow, which makes onAdClose skip the duration.
     */
    private long showTime;

    public RewardVideoListener(final AdBridgeHandler bridgeHandler, final EventEntity eventEntity, final CallBackFunction callBackFunction, final ResponseMessage<Boolean> responseMessage, EventEntity closeEventEntity) {
        this.bridgeHandler = bridgeHandler;
        this.eventEntity = eventEntity;
        this.callBackFunction = callBackFunction;
        this.responseMessage = responseMessage;
        this.closeEventEntity = closeEventEntity;
        this.callbackSent = false;
    }

    @Override
    public void onVideoAdLoad() {
    }

    @Override
    public void onAdClose() {
        QPM.getSDKProbe().probe(new SDKBean("0", "onAdClose，hasCallback:" + callbackSent, "AD"));
        if (!callbackSent) {
            // The data is whatever onRewardComplete set before the close, or false if the reward
            // never completed.
            callBackFunction.onCallBack(bridgeHandler.GsonString(responseMessage));
            callbackSent = true;
        }
        if (closeEventEntity != null) {
            if (showTime > 0) {
                if (closeEventEntity.distinctFields == null) {
                    closeEventEntity.distinctFields = new HashMap<>();
                }
                // Whole seconds by integer division: shown at 10,000 ms and closed at 25,500 ms
                // gives 15.
                closeEventEntity.distinctFields.put("adDuration", (System.currentTimeMillis() - showTime) / 1000);
            }
            EventTracker.traceClickEvent(closeEventEntity);
        }
        AdLogger.d("AdManager", "onAdClose");
    }

    @Override
    public void onAdVideoBarClick() {
        if (eventEntity != null) {
            EventTracker.traceClickEvent(eventEntity);
        }
    }

    @Override
    public void onAdShow() {
        showTime = System.currentTimeMillis();
        if (eventEntity != null) {
            EventTracker.traceExposureEvent(eventEntity);
        }
    }

    @Override
    public void onVideoAdLoadFailed(@NonNull String errorMsg) {
        if (!callbackSent) {
            callBackFunction.onCallBack(bridgeHandler.GsonString(responseMessage));
            callbackSent = true;
        }
        AdLogger.d("AdManager", "onVideoAdLoadFailed msg:" + errorMsg);
    }

    @Override
    public void message(@NonNull String message) {

    }

    @Override
    public void onSkippedVideo() {
        AdLogger.d("AdManager", "onSkippedVideo");
    }

    @Override
    public void onRewardedAdShowFail(@NonNull String errorMsg) {
        if (!callbackSent) {
            callBackFunction.onCallBack(bridgeHandler.GsonString(responseMessage));
            callbackSent = true;
        }
        AdLogger.d("AdManager", "onRewardedAdShowFail:" + errorMsg);
    }

    @Override
    public void onRewardComplete(boolean verify) {
        // Only records the result; the reply is sent later by onAdClose.
        responseMessage.setData(verify);
        AdLogger.d("AdManager", "onRewardComplete: " + verify);
    }

    @Override
    public void onSdkInitFailed() {
        if (!callbackSent) {
            // The reply is posted to the UI thread, and the flag is set at once so events arriving
            // before it runs cannot send a second reply.
            ThreadUtils.instance.ui(new VideoReplyRunnable(this));
            callbackSent = true;
        }
    }
}
