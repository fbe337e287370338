package app.ad.loader.api

import ad.callback.AdListenerWithCloseAdapter
import com.obdatix.ad.entity.AdConfigEntity

/**
 * Feed ad contract. loadAd accepts a null config and a null listener, so implementations must
 * handle either.
 */
interface FeedAd {

    /**
     * 加载广告
     * @param adConfigEntity 标准广告位信息
     * @param listener 广告状态回调
     */
    fun loadAd(adConfigEntity: AdConfigEntity?,listener: AdListenerWithCloseAdapter?)

    /**
     * 广告销毁
     */
    fun onDestroy()
}
