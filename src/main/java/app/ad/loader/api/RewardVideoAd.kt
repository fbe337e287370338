/*
 * Contract for a reward-video ad: call loadAd with a config and a RewardAdListener, then
 * onDestroy.
 */
package app.ad.loader.api

import ad.callback.RewardAdListener
import com.obdatix.ad.entity.AdConfigEntity

/**
 * 激励视频广告
 */
interface RewardVideoAd {

    fun loadAd(adConfigEntity: AdConfigEntity?,listener: RewardAdListener?)

    /**
     * 广告销毁
     */
    fun onDestroy()
}
