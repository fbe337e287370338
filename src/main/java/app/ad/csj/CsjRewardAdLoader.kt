/*
 * Loads one vertical rewarded video ad through TTAdSdk, with mediation options built from an
 * AdConfigEntity, and shows it as soon as the SDK reports the video cached. A load error, a null
 * ad and an ad that is not ready are each reported to the RewardAdListener and logged through the
 * QPM SDK probe. showAd keeps the ad in ttRewardVideoAd so that a later showAd or onDestroy can
 * destroy its mediation manager. showAd also passes the ad's show, click, close, skip, error and
 * reward events on to the listener.
 */
package app.ad.csj

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.obdatix.ad.entity.AdConfigEntity
import com.qtshe.mobile.qpm.QPM
import com.qtshe.mobile.qpm.bean.SDKBean
import ad.callback.RewardAdListener
import app.ad.loader.api.RewardVideoAd

/**
 * 穿山甲激励视频广告加载器
 */
class CsjRewardAdLoader(private val activity: Activity?) : RewardVideoAd {

    /**
     * Last ad passed to showAd. It is null before any ad is cached and after a null ad is passed.
     */
    var ttRewardVideoAd: TTRewardVideoAd? = null

    override fun loadAd(adModel: AdConfigEntity?, listener: RewardAdListener?) {
        // The same nullable activity is used here and later in showRewardVideoAd.
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        // 请求激励广告，参数都放在这个AdSlot里
        val adSlot = AdSlot.Builder().setCodeId(adModel?.positionId)
            .setAdCount(1)
            .setUserID(adModel?.userId)
            .setOrientation(TTAdConstant.VERTICAL) // 设置激励视频方向
            .setMediationAdSlot(
                MediationAdSlot.Builder() // 聚合广告相关参数
                    .setExtraObject("gdt", adModel?.extra)
                    .setExtraObject("pangle", adModel?.extra)
                    .setExtraObject("gromoreExtra", adModel?.extra)
                    .setMuted(true) // 是否静音
                    .setVolume(0.7f)
                    .setUseSurfaceView(false)
                    .setBidNotify(true) // 是否开启参与竞价结果回传
                    .setRewardName("奖励") /* 激励骨架广告中的奖励名称 */
                    .setRewardAmount(1) //激励骨架广告中的奖励数量
                    .build()
            )
            .build()
        // 接口调用：激励视频广告接口，需要在广告回调里进行广告展示
        QPM.getSDKProbe().probe(SDKBean("0", "开始加载激励广告${adModel?.positionId}", "AD"))
        // Results arrive only in the callbacks below, so display is started from inside a callback
        // and not after this call.
        adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            // 加载失败,code和对应错误信息在这个回调中
            override fun onError(code: Int, message: String?) {
                // The message combines the SDK error code and text with the position and user ids,
                // so each failure can be traced to its slot.
                listener?.onVideoAdLoadFailed("code : $code, message: $message positionId: ${adModel?.positionId} adUserId:${adModel?.userId}")
                QPM.getSDKProbe().probe(SDKBean("$code", "loadRewardVideoAd onError: $message", "AD"))
            }

            // This callback and the no-argument cached callback are left empty. Only the cached
            // callback that carries the ad starts display, so showing waits until the video is
            // cached.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {}

            override fun onRewardVideoCached() {}

            override fun onRewardVideoCached(rewardVideoAd: TTRewardVideoAd?) {
                // Load success is signalled before showAd runs, so the listener can receive
                // onVideoAdLoad and then a show failure for the same ad.
                listener?.onVideoAdLoad()
                showAd(rewardVideoAd, listener, adModel)
            }
        })
    }

    /**
     * Acts only on an ad stored by showAd. If nothing has been cached yet, it does nothing.
     */
    override fun onDestroy() {
        ttRewardVideoAd?.let {
            it.mediationManager?.destroy()
        }
    }

    fun showAd(
        rewardVideoAd: TTRewardVideoAd?,
        listener: RewardAdListener?,
        adModel: AdConfigEntity?
    ) {
        // Stored before the null check, so a null ad also clears the reference that onDestroy
        // releases. The ad it replaces is released first.
        if (this.ttRewardVideoAd !== rewardVideoAd) {
            // The identity check keeps a second call with the same ad from destroying the ad that
            // is about to be shown.
            this.ttRewardVideoAd?.mediationManager?.destroy()
        }
        this.ttRewardVideoAd = rewardVideoAd
        // There is no return here. The let block below is skipped when the ad is null.
        if (rewardVideoAd == null) {
            listener?.onRewardedAdShowFail("广告对象为空")
            QPM.getSDKProbe().probe(SDKBean("-1", "广告对象TTRewardVideoAd为空", "AD"))
        }
        rewardVideoAd?.let {
            // Readiness comes from the mediation manager. If the ad is not ready, the else branch
            // reports a show failure instead of showing.
            if (it.mediationManager.isReady) {
                // The listener is attached before showRewardVideoAd, so events from the start of
                // playback are not missed.
                it.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {
                    // onVideoComplete and onRewardVerify are ignored. The reward outcome reaches
                    // the listener only through onRewardArrived.
                    override fun onVideoComplete() {}
                    override fun onVideoError() {
                        listener?.onRewardedAdShowFail("onVideoError positionId:${adModel?.positionId} adUserId:${adModel?.userId}")
                        QPM.getSDKProbe().probe(SDKBean("-1", "RewardAdInteractionListener onVideoError", "AD"))
                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?,
                        code: Int,
                        msg: String?
                    ) {
                    }

                    override fun onRewardArrived(
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle?
                    ) {
                        // The flag is passed on unchanged: true gives onRewardComplete(true) and
                        // false gives onRewardComplete(false).
                        if (isRewardValid) {
                            listener?.onRewardComplete(true)
                        } else {
                            listener?.onRewardComplete(false)
                        }
                    }

                    override fun onAdShow() {
                        listener?.onAdShow()
                    }

                    override fun onAdVideoBarClick() {
                        listener?.onAdVideoBarClick()
                    }

                    override fun onAdClose() {
                        listener?.onAdClose()
                    }

                    override fun onSkippedVideo() {
                        listener?.onSkippedVideo()
                    }
                })
                it.showRewardVideoAd(activity)
            } else {
                listener?.onRewardedAdShowFail("not ready positionId:${adModel?.positionId} adUserId:${adModel?.userId}")
                QPM.getSDKProbe().probe(SDKBean("-1", "not ready positionId:${adModel?.positionId} adUserId:${adModel?.userId}", "AD"))
            }
        }
    }
}
