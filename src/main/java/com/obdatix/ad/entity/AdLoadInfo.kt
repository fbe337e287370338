package com.obdatix.ad.entity

import android.view.View

/**
 * What a loader hands back when an ad is ready: its view and the object that reports its events.
 */
class AdLoadInfo {
    var expressAdView: View? = null
    var callback: Any? = null
}
