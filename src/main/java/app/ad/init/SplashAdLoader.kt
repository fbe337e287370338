/*
 * Requests one splash ad through the ad SDK and reports it to an AdListenerSimpleAdapter. loadAd
 * builds the ad slot from the config and asks a fresh native instance for a splash ad with a 10000
 * ms timeout. SplashLoadCallback receives the result, stores a rendered ad back on the loader and
 * hands its view to the listener. SplashInteractionListener passes on show, click and close, and
 * onDestroy releases the ad the callback last stored.
 */
package app.ad.init

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo
import ad.callback.AdListenerSimpleAdapter
import app.ad.loader.api.SplashAd
import app.ad.util.DisplayUtils

/**
 * 穿山甲开屏广告加载器
 */
class SplashAdLoader(val context: Activity?) : SplashAd {

    /**
     * Written only by the render callback. Each later successful render replaces it, so onDestroy
     * reaches only the newest ad.
     */
    var splashAd: CSJSplashAd? = null

    /**
     * A null config leaves the code id and user id null. A missing width or height falls back to
     * the screen size in pixels: width 600 with no height on a screen 2400 pixels tall asks for
     * 600 by 2400.
     */
    override fun loadAd(adModel: AdConfigEntity?, adListenerSimpleAdapter: AdListenerSimpleAdapter?) {
        // 第一步：初始化 AdSlot
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(adModel?.positionId)
            .setAdCount(1) // 请求广告数量为1条
            .setUserID(adModel?.userId)
            .setImageAcceptedSize(
                adModel?.adWidth ?: DisplayUtils.getScreenWidthInPx(context),
                adModel?.adHeight ?: DisplayUtils.getScreenHeightInPx(context)
            )
            .setUserID(adModel?.userId)
            .setMediationAdSlot(MediationAdSlot.Builder().setBidNotify(true).build())
            .build()

        // 第二步：请求广告，对请求回来的广告做处理
        val adManager = TTAdSdk.getAdManager()
        // A new native instance is created on every load.
        val adNative = adManager.createAdNative(context)
        //超时设置，单位：毫秒
        adNative.loadSplashAd(adSlot, SplashLoadCallback(adListenerSimpleAdapter, this), 10000)
    }

    /**
     * Same as loadAd, with the same arguments.
     */
    fun loadSplashAd(adModel: AdConfigEntity?, adListenerSimpleAdapter: AdListenerSimpleAdapter?) = loadAd(adModel, adListenerSimpleAdapter)

    override fun onDestroy() {
        this.splashAd?.mediationManager?.destroy()
    }

    /**
     * Keeps the loader so that a rendered ad can be stored on it for onDestroy.
     */
    class SplashLoadCallback(val listener: AdListenerSimpleAdapter?, val loader: SplashAdLoader) :
        TTAdNative.CSJSplashAdListener {
        /**
         * Load success is ignored; the caller hears of the ad only once rendering succeeds, so it
         * gets a view ready to attach.
         */
        override fun onSplashLoadSuccess(ad: CSJSplashAd?) {}

        override fun onSplashRenderSuccess(renderedAd: CSJSplashAd?) {
            // A null ad reaches neither onAdLoad nor onAdLoadError.
            renderedAd?.let { ad ->
                // Only rendered ads are kept, so onDestroy releases nothing if rendering failed.
                loader.splashAd = ad
                // The interaction listener is attached before onAdLoad, so a show triggered by the
                // caller is reported.
                ad.setSplashAdListener(SplashInteractionListener(listener))
                listener?.onAdLoad(AdLoadInfo().apply {
                    expressAdView = ad.splashView
                    callback = listener
                })
            }
        }

        override fun onSplashLoadFail(error: CSJAdError?) {
            // A null error forwards null code and message.
            listener?.onAdLoadError(error?.code, error?.msg)
        }

        /**
         * Render failure is reported the same way as load failure, so the caller cannot tell them
         * apart.
         */
        override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
            listener?.onAdLoadError(error?.code, error?.msg)
        }

        class SplashInteractionListener(private val listener: AdListenerSimpleAdapter?) : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(ad: CSJSplashAd?) {
                // The view and interaction type are null when the ad is null.
                listener?.onAdShow(ad?.splashView, ad?.interactionType)
            }

            override fun onSplashAdClick(ad: CSJSplashAd?) {
                // No view or type is passed on click.
                listener?.onAdClicked(null, null)
            }

            /**
             * closeType is dropped; every close reaches the listener as onAdClose.
             */
            override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                listener?.onAdClose()
            }
        }
    }
}
