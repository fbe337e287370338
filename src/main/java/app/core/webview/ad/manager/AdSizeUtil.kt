/*
 * Scales a size from the 375-unit design width to this screen's pixel width.
 */
package app.core.webview.ad.manager

import android.content.Context

/**
 * Ad sizes the page gives on its 375-wide design, in pixels of this screen.
 */
object AdSizeUtil {

    @JvmStatic
    fun get375RatioSize(context: Context, size: Int): Int {
        // size times the screen width is an Int product, then divided as a float and truncated.
        // Example: 100 on a 1080-pixel-wide screen gives 288.
        return (size * context.resources.displayMetrics.widthPixels / 375f).toInt()
    }
}
