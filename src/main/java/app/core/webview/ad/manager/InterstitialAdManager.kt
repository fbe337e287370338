/*
 * Loads a feed ad through FeedLoader once the ad SDK is initialized. It then shows the ad's
 * express view centred in a full-screen translucent dialog, with a close label in the top end
 * corner. The label counts down once a second on the main thread before it can be pressed. Only
 * one dialog is tracked: showing another one, or calling dismissInterstitialAd, closes the current
 * dialog without its onDismiss and destroys its ad. The ad is destroyed from a dismiss listener,
 * so it is released whichever way the dialog goes.
 */
package app.core.webview.ad.manager

import ad.callback.AdListenerWithCloseAdapter
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import app.ad.GroMoreInitializer
import app.ad.loader2.FeedLoader
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo

/**
 * A web page's interstitial: a feed ad shown in a dialog whose close button counts down first.
 */
class InterstitialAdManager(activity: Activity) {
    private val loader = FeedLoader(activity)
    /**
     * Main-looper handler that drives the countdown, so its posts run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: Dialog? = null
    /**
     * The ad info behind the current dialog, destroyed when that dialog goes.
     */
    private var shown: AdLoadInfo? = null

    /** Without a started ad SDK the listener hears onSdkInitFailed. */
    fun loadInterstitialAd(config: AdConfigEntity?, listener: AdListenerWithCloseAdapter) {
        if (!GroMoreInitializer.hasGroMoreInit()) {
            listener.onSdkInitFailed()
            return
        }
        loader.loadAd(config, listener)
    }

    /**
     * Shows the ad in a dialog. Its close button is enabled after countdownClose seconds; a click
     * calls onCloseClick and the ad's onCloseClick and closes the dialog, which calls onDismiss.
     * The ad is released when the dialog goes.
     */
    fun showInterstitialAd(
        activity: Activity,
        info: AdLoadInfo,
        countdownClose: Int,
        onDismiss: DialogInterface.OnDismissListener,
        onCloseClick: () -> Unit
    ) {
        // Any earlier dialog is closed first without its onDismiss, so only the new ad's callbacks
        // run.
        dismissInterstitialAd()
        // Without an express view nothing is shown, and the earlier dialog is still gone.
        val adView = info.expressAdView ?: return
        (adView.parent as? ViewGroup)?.removeView(adView)
        val content = FrameLayout(activity)
        // Black at alpha 0x99, which is 153 of 255 or about 60 percent opaque, behind the ad.
        content.setBackgroundColor(Color.argb(0x99, 0, 0, 0))
        content.addView(adView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        val close = TextView(activity)
        close.setTextColor(Color.WHITE)
        content.addView(close, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(content)
        // Not cancelable, so back presses and outside taps do not close it; the close label is the
        // only way out.
        dialog.setCancelable(false)
        // Runs on every dismissal of this dialog, including the close click. It destroys the ad
        // first and then tells the caller.
        dialog.setOnDismissListener {
            info.destroy()
            onDismiss.onDismiss(it)
        }
        // Runs in this order: the caller's onCloseClick, then the ad callback's onCloseClick when
        // that callback is a close adapter, then dismiss, which destroys the ad and calls
        // onDismiss.
        close.setOnClickListener {
            onCloseClick()
            (info.callback as? AdListenerWithCloseAdapter)?.onCloseClick()
            dialog.dismiss()
        }
        // Started before show, so the first label and the disabled state are in place when the
        // dialog appears.
        countdown(close, countdownClose)
        this.dialog = dialog
        shown = info
        dialog.show()
    }

    private fun countdown(close: TextView, seconds: Int) {
        // Example: 3 shows "3s", then "2s" and "1s" a second apart, and at 0 the label switches to
        // the close text and is enabled. A value of 0 or less enables the label at once.
        close.isEnabled = seconds <= 0
        close.text = if (seconds > 0) "${seconds}s" else "关闭"
        if (seconds > 0) {
            handler.postDelayed({ countdown(close, seconds - 1) }, 1000)
        }
    }

    /** Closes the dialog without calling its onDismiss: the caller answers the page itself. */
    fun dismissInterstitialAd() {
        // Dialog delivers its dismiss callback through a message, so the callback can run after
        // shown is cleared below. The listener therefore holds this local copy instead.
        val info = shown
        // Replaces the caller's onDismiss listener, so dismissing only destroys the ad.
        dialog?.setOnDismissListener { info?.destroy() }
        dialog?.dismiss()
        dialog = null
        shown = null
    }

    fun onDestroy() {
        // Closes the dialog before the loader is released.
        dismissInterstitialAd()
        loader.onDestroy()
    }
}
