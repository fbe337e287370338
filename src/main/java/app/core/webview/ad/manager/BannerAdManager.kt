/*
 * Loads a banner through BannerLoader once the ad SDK is initialized. It then attaches the loaded
 * ad's express view to a parent as a bottom-docked child and remembers it, so the view can later
 * be hidden, replaced or removed. Only one docked view is tracked at a time, and showing a new one
 * removes the old one first. onDestroy removes the view and then releases the loader.
 */
package app.core.webview.ad.manager

import ad.callback.AdListenerAdapter
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ad.GroMoreInitializer
import app.ad.loader2.BannerLoader
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo

/**
 * A web page's bottom banner: loads it and docks it at the bottom of the page.
 */
class BannerAdManager(activity: Activity) {
    private val loader = BannerLoader(activity)
    /**
     * The view docked last, or null when none is docked.
     */
    private var bottomView: View? = null

    /** Without a started ad SDK the listener hears onSdkInitFailed. */
    fun loadBannerAd(config: AdConfigEntity?, listener: AdListenerAdapter) {
        if (!GroMoreInitializer.hasGroMoreInit()) {
            listener.onSdkInitFailed()
            return
        }
        loader.loadAd(config, listener)
    }

    /**
     * Docks the ad's view at the bottom of parent, centred, marginBottom above it, in place of the
     * one docked before. A size of 0 fills the width or wraps the height.
     */
    fun showBottomAd(parent: ViewGroup, info: AdLoadInfo, adWidth: Int, adHeight: Int, marginBottom: Int) {
        // The old view goes even when the new info has no view, which leaves nothing docked.
        removeBottomAd()
        // A view can have only one parent, so the ad view is detached from any earlier parent
        // before it is added here.
        val view = info.expressAdView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        // Example: adWidth 0 and adHeight 150 give a full-width ad 150 pixels high.
        val params = FrameLayout.LayoutParams(
            if (adWidth > 0) adWidth else ViewGroup.LayoutParams.MATCH_PARENT,
            if (adHeight > 0) adHeight else ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        )
        params.bottomMargin = marginBottom
        parent.addView(view, params)
        bottomView = view
    }

    /**
     * Only changes visibility, so the view stays attached; GONE also takes up no space.
     */
    fun setVisible(visible: Boolean) {
        bottomView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun removeBottomAd() {
        // Detaches the view from whatever parent it has now, not only the one it was added to.
        bottomView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        bottomView = null
    }

    fun onDestroy() {
        // The view is removed before the loader is released.
        removeBottomAd()
        loader.onDestroy()
    }
}
