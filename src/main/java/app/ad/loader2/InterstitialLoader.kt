package app.ad.loader2

import android.app.Activity
import ad.callback.RewardAdListener
import app.ad.csj.CsjRewardAdLoader
import app.ad.loader.api.InterstitialAd
import com.obdatix.ad.entity.AdConfigEntity

class InterstitialLoader(private var activity: Activity?) {

    private var interstitialAd: InterstitialAd? = null

    fun loadAndShowAdWithCallback( adConfigEntity: AdConfigEntity,listener: RewardAdListener? ) {
        // Created on the first call and kept. onDestroy does nothing until this field has been set
        // by a load.
        if (interstitialAd == null) {
            interstitialAd = CsjRewardAdLoader(activity)
        }
        interstitialAd?.loadAd(adConfigEntity,listener)
    }

    fun onDestroy(){
        interstitialAd?.onDestroy()
    }
}
