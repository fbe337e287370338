/*
 * Window-level helpers that set system UI flags on the decor view or look up the platform's status
 * bar height.
 */
package app.config.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers.
 */
public class StatusBarUtils {

    /**
     * Lays the content out under a transparent status bar; with {@code dark} the status bar icons are
     * dark, for light content.
     */
    public static void setImmersedMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // The translucent-status flag would draw a system scrim, so it is cleared, and drawing
        // system bar backgrounds is requested so the transparent color takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The layout flags let content extend under the status bar and keep insets stable when the
        // bars toggle.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Hides the status and navigation bars over a window; a swipe shows them for a moment.
     */
    public static void hideSystemUI(Window window) {
        // Replaces every earlier flag on the decor view, including those set by setImmersedMode.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 instead of throwing when the platform has no such resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
