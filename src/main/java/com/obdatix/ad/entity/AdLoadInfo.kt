/*
 * Three nullable slots that a loader fills; destroy releases only ttFeedAd, does nothing when it
 * is null and leaves every field set.
 */
package com.obdatix.ad.entity

import ad.callback.AdListener
import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd

/**
 * What a loader hands back when an ad is ready: its view and the object that reports its events.
 */
class AdLoadInfo {
    var expressAdView: View? = null
    var callback: AdListener? = null
    var ttFeedAd: TTFeedAd? = null

    /** Releases the feed ad this load holds. */
    fun destroy() {
        ttFeedAd?.destroy()
    }
}
