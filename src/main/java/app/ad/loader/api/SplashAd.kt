/*
 * Contract for a splash ad: call loadAd with a config and an AdListenerSimpleAdapter, then
 * onDestroy.
 */
package app.ad.loader.api

import ad.callback.AdListenerSimpleAdapter
import com.obdatix.ad.entity.AdConfigEntity

/**
 * 开屏广告
 */
interface SplashAd {

    fun loadAd(adConfigEntity: AdConfigEntity?,listener: AdListenerSimpleAdapter?)

    /**
     * 广告销毁
     */
    fun onDestroy()
}
