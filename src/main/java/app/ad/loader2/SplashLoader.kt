/*
 * Holds one SplashAdLoader for the activity, made on the first loadAd and reused for every later
 * load, and passes each load and the destroy through to it.
 */
package app.ad.loader2

import android.app.Activity
import ad.callback.AdListenerSimpleAdapter
import app.ad.init.SplashAdLoader
import com.obdatix.ad.entity.AdConfigEntity

/**
 * 开屏广告
 */
class SplashLoader(private var activity: Activity?) {

    private var splashAd: SplashAdLoader? = null

    fun loadAd(entity: AdConfigEntity?, listener: AdListenerSimpleAdapter?){
        // Built on the first load and reused. onDestroy before any load is a no-op because
        // splashAd is still null.
        if(splashAd == null){
            splashAd = SplashAdLoader(activity)
        }
        splashAd?.loadAd(entity, listener)
    }

    fun onDestroy(){
        splashAd?.onDestroy()
    }
}
