package app.ad.loader.api

import ad.callback.AdListenerAdapter
import com.obdatix.ad.entity.AdConfigEntity

/**
 * Both loadAd parameters are nullable, so implementations must cope with a missing config or
 * listener.
 */
interface BannerAd {

    /**
     * 加载广告
     * @param adConfigEntity 标准广告位信息
     * @param listener 广告状态回调
     */
    fun loadAd(adConfigEntity: AdConfigEntity?,listener: AdListenerAdapter?)

    /**
     * 广告销毁
     */
    fun onDestroy()
}
