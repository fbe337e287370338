package app.ad.loader2

import android.app.Activity
import ad.callback.AdListenerSimpleAdapter
import app.ad.init.SplashAdLoader as CsjSplashAdLoader
import com.obdatix.ad.entity.AdConfigEntity

/**
 * 激励视频广告
 */
class RewardLoader(private var activity: Activity?) {

    private var rewardAd: CsjSplashAdLoader? = null

    fun loadAd(entity: AdConfigEntity?, listener: AdListenerSimpleAdapter?){
        // Built on the first load and reused. onDestroy before any load is a no-op because
        // rewardAd is still null.
        if(rewardAd == null){
            rewardAd = CsjSplashAdLoader(activity)
        }
        rewardAd?.loadAd(entity, listener)
    }

    fun onDestroy(){
        rewardAd?.onDestroy()
    }
}
