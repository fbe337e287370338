/*
 * Checks that the ad SDK is initialized and otherwise reports onSdkInitFailed. When it is
 * initialized, the loader both loads and shows the reward video and reports through the listener.
 * Unlike the other web page ad managers, this one needs a non-null config.
 */
package app.core.webview.ad.manager

import ad.callback.RewardAdListener
import android.app.Activity
import app.ad.GroMoreInitializer
import app.ad.loader2.RewardVideoLoader
import com.obdatix.ad.entity.AdConfigEntity

/**
 * A web page's reward video, loaded and shown at once.
 */
class VideoAdManager(activity: Activity) {
    private val loader = RewardVideoLoader(activity)

    /** Without a started ad SDK the listener hears onSdkInitFailed. */
    fun loadFullAd(config: AdConfigEntity, listener: RewardAdListener) {
        if (!GroMoreInitializer.hasGroMoreInit()) {
            listener.onSdkInitFailed()
            return
        }
        loader.loadAndShowAdWithCallback(config, listener)
    }

    fun onDestroy() {
        loader.onDestroy()
    }
}
