/*
 * Loads one banner express ad from TTAdSdk for an activity and reports the result through an
 * AdListenerAdapter. loadAd builds a one-ad slot from the config entity and asks the SDK for a
 * banner. On success it wires click, show and dislike events to the listener held in a fresh
 * AdLoadInfo, then hands that info to onAdLoad. The loaded ad is kept in one field, so the next
 * successful load and onDestroy can destroy it.
 */
package app.ad.csj

import android.app.Activity
import android.view.View
import ad.callback.AdListenerAdapter
import app.ad.loader.api.BannerAd
import app.ad.util.DisplayUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo

class BannerAdImpl(private val activity: Activity?) : BannerAd {

    /**
     * Holds only the latest banner. Each successful load destroys the old one before storing the
     * new one.
     */
    private var ttNativeExpressAd: TTNativeExpressAd? = null

    override fun loadAd(entity: AdConfigEntity?, listener: AdListenerAdapter?) {
        val adSlot = AdSlot.Builder()
            .setCodeId(entity?.positionId)
            .setAdCount(1)
            .setUserID(entity?.userId)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setBidNotify(true)
                    .build()
            )

        // Sizes are set only when both width and height are present and positive. For example, 600
        // by 150 sets both sizes, while 600 with a null or zero height sets neither. The image
        // size takes the raw values, and the express size takes them passed through
        // DisplayUtils.px2dip.
        entity?.let {
            val width = it.adWidth
            val height = it.adHeight
            if (width != null && height != null && width > 0 && height > 0) {
                adSlot.setImageAcceptedSize(width, height)
                adSlot.setExpressViewAcceptedSize(
                    DisplayUtils.px2dip(context, width).toFloat(),
                    DisplayUtils.px2dip(context, height).toFloat()
                )
            }
        }


        // A new AdNative is created on each call, and a null activity is passed on as it is.
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)

        // Each call gets its own AdLoadInfo, so the callbacks of one load carry that load's
        // listener and view.
        val info = AdLoadInfo()
        info.callback = listener

        adNativeLoader.loadBannerExpressAd(adSlot.build(), object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                info.callback?.onAdLoadError(code,message)
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                if (ads.isNullOrEmpty()) {
                    info.callback?.onAdLoadError(-1,"load failed")
                    return
                }

                // Only one ad was requested, so the first list entry is used.
                val ad = ads[0]
                // Because of the as? cast, click and show events reach the listener only if it is
                // an AdListenerAdapter; otherwise they are dropped.
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener{

                    override fun onAdClicked(view: View?, type: Int) {
                        (info.callback as? AdListenerAdapter)?.onAdClicked(view, type)
                    }

                    override fun onAdShow(view: View?, type: Int) {
                        (info.callback as? AdListenerAdapter)?.onAdShow(view, type)
                    }

                    override fun onRenderFail(view: View?, s: String?, i: Int) {
                    }

                    override fun onRenderSuccess(
                        view: View?,
                        width: Float,
                        height: Float
                    ) {
                    }
                })

                ad.setDislikeCallback(context, object : TTAdDislike.DislikeInteractionCallback{
                    override fun onCancel() {
                        info.callback?.onDislikeCancel()
                    }

                    override fun onSelected(position: Int, s: String?, b: Boolean) {
                        info.callback?.onDislikeSelected(position, s, b)
                    }

                    override fun onShow() {
                        info.callback?.onDislikeShow()
                    }
                })

                // The previous banner is destroyed before it is replaced, so repeated loads on one
                // instance keep at most one ad alive.
                ttNativeExpressAd?.destroy()
                ttNativeExpressAd = ad

                // onAdLoad fires right after the ad arrives, not from a render callback, and the
                // view is taken from expressAdView.
                info.expressAdView = ad.expressAdView
                info.callback?.onAdLoad(info)

            }
        })
    }

    /**
     * Destroys the last banner kept by a successful load. If nothing was loaded, it does nothing.
     */
    override fun onDestroy() {
        ttNativeExpressAd?.destroy()
    }

    /**
     * This Activity is passed to setDislikeCallback and to the px2dip conversions.
     */
    val context:Activity? get() = activity
}
