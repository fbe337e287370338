/*
 * Creates a FeedAdImpl on the first loadAd and reuses it for later loads. onDestroy forwards to
 * it, and does nothing if no load was ever made.
 */
package app.ad.loader2

import android.app.Activity
import ad.callback.AdListenerWithCloseAdapter
import app.ad.csj.FeedAdImpl
import app.ad.loader.api.FeedAd
import com.obdatix.ad.entity.AdConfigEntity

class FeedLoader(val activity: Activity?) {

    private var feedAd: FeedAd? = null

    fun loadAd(entity: AdConfigEntity?, listener: AdListenerWithCloseAdapter?){
        if(feedAd == null){
            feedAd = FeedAdImpl(activity)
        }
        feedAd?.loadAd(entity, listener)
    }

    fun onDestroy(){
        feedAd?.onDestroy()
    }
}
