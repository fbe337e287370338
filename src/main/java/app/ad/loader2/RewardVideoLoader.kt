/*
 * Creates a CsjRewardAdLoader for the activity on the first call and forwards that call and every
 * later one to its loadAd. One loader and its state therefore serve all loads until onDestroy
 * passes the destroy on.
 */
package app.ad.loader2

import android.app.Activity
import ad.callback.RewardAdListener
import app.ad.csj.CsjRewardAdLoader
import app.ad.loader.api.RewardVideoAd
import com.obdatix.ad.entity.AdConfigEntity

class RewardVideoLoader(private var activity: Activity?) {

    private var rewardVideoAd: RewardVideoAd? = null

    fun loadAndShowAdWithCallback( adConfigEntity: AdConfigEntity,listener: RewardAdListener? ) {
        // Created on the first call and kept. onDestroy does nothing until this field has been set
        // by a load.
        if (rewardVideoAd == null) {
            rewardVideoAd = CsjRewardAdLoader(activity)
        }
        rewardVideoAd?.loadAd(adConfigEntity,listener)
    }

    fun onDestroy(){
        rewardVideoAd?.onDestroy()
    }
}
