/*
 * Creates a BannerAdImpl on the first loadAd and reuses it afterwards, so each later load replaces
 * the previous banner. Calling onDestroy before any load does nothing.
 */
package app.ad.loader2

import android.app.Activity
import ad.callback.AdListenerAdapter
import app.ad.csj.BannerAdImpl
import app.ad.loader.api.BannerAd
import com.obdatix.ad.entity.AdConfigEntity

class BannerLoader(val activity: Activity?) {

    private var bannerAd: BannerAd? = null

    fun loadAd(entity: AdConfigEntity?, listener: AdListenerAdapter?){
        if(bannerAd == null){
            bannerAd = BannerAdImpl(activity)
        }
        bannerAd?.loadAd(entity, listener)
    }

    fun onDestroy(){
        bannerAd?.onDestroy()
    }
}
