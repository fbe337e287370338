/*
 * Loads one feed ad from TTAdSdk, renders it in express mode and reports the result through an
 * AdListenerWithCloseAdapter. loadAd builds a one-ad slot and requests a feed ad. For an express
 * ad, it attaches render and dislike listeners and only then calls render. Success reaches the
 * listener only from onRenderSuccess, which fills the per-call AdLoadInfo with the view and ad and
 * stores the ad for onDestroy. Load failures and render failures both go to onAdLoadError.
 */
package app.ad.csj

import android.app.Activity
import android.view.View
import ad.callback.AdListenerWithCloseAdapter
import app.ad.loader.api.FeedAd
import app.ad.util.DisplayUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo

class FeedAdImpl(private val activity: Activity?) : FeedAd {

    /**
     * Set only after a render succeeds, so an ad that loaded but failed to render is not kept
     * here.
     */
    private var ttFeedAd: TTFeedAd? = null

    override fun loadAd(entity: AdConfigEntity?, listener: AdListenerWithCloseAdapter?) {
        val adSlot = AdSlot.Builder()
            .setCodeId(entity?.positionId)
            .setAdCount(1)
            .setUserID(entity?.userId)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setBidNotify(true)
                    .build()
            )

        // Width alone decides the image size, and a missing height is sent as 0. For example,
        // width 600 with a null height gives 600 by 0 and no express size, while 600 by 300 sets
        // both. The express size goes through DisplayUtils.px2dip.
        entity?.let {
            val width = it.adWidth
            val height = it.adHeight
            if (width != null && width > 0) {
                adSlot.setImageAcceptedSize(width, height ?: 0)
                if (height != null && height > 0) {
                    adSlot.setExpressViewAcceptedSize(
                        DisplayUtils.px2dip(context, width).toFloat(),
                        DisplayUtils.px2dip(context, height).toFloat()
                    )
                }
            }
        }

        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)

        // A fresh AdLoadInfo for each call carries the listener and, after rendering, the view and
        // ad.
        val info = AdLoadInfo()
        info.callback = listener

        adNativeLoader.loadFeedAd(adSlot.build(), object : TTAdNative.FeedAdListener{
            override fun onError(code: Int, message: String?) {
                info.callback?.onAdLoadError(code,message)
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                // A null or empty list is reported as error -1, so the caller still gets an
                // answer.
                if (ads.isNullOrEmpty()) {
                    info.callback?.onAdLoadError(-1, "load failed")
                    return
                }

                val ad = ads[0]

                // Only express ads are handled. Any other kind, or no mediation manager, is
                // reported to the listener as error -1.
                if (ad.mediationManager?.isExpress == true) {
                    ad.setExpressRenderListener(object : MediationExpressRenderListener{
                        // Render failures are reported as load errors, with the message and code
                        // swapped into the listener's parameter order.
                        override fun onRenderFail(view: View?, msg: String?, code: Int) {
                            info.callback?.onAdLoadError(code,msg)
                        }

                        override fun onRenderSuccess(
                            view: View?,
                            width: Float,
                            height: Float,
                            isExpress: Boolean
                        ) {
                            // The view and ad are captured only here, so the listener has a ready
                            // view when onAdLoad fires.
                            info.expressAdView = ad.adView
                            info.ttFeedAd = ad
                            ttFeedAd = ad
                            info.callback?.onAdLoad(info)
                        }

                        // These render callbacks give no view or type, so null is passed for both.
                        override fun onAdClick() {
                            info.callback?.onAdClicked(null, null)
                        }

                        override fun onAdShow() {
                            info.callback?.onAdShow(null, null)
                        }

                    })

                    ad.setDislikeCallback(context, object : TTAdDislike.DislikeInteractionCallback{
                        override fun onSelected(position: Int, s: String?, b: Boolean) {
                            info.callback?.onDislikeSelected(position, s, b)
                        }

                        override fun onCancel() {
                            info.callback?.onDislikeCancel()
                        }

                        override fun onShow() {
                            info.callback?.onDislikeShow()
                        }
                    })

                    // render is called last, after both listeners are attached, so its result
                    // reaches onRenderSuccess or onRenderFail above.
                    ad.render()

                } else {
                    info.callback?.onAdLoadError(-1, "广告加载失败")
                }
            }

        })

    }

    /**
     * Destroys the last rendered ad. If no render has succeeded, it does nothing.
     */
    override fun onDestroy() {
        ttFeedAd?.destroy()
    }

    val context : Activity? get() = activity
}
