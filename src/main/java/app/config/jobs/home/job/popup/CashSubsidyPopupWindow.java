/*
 * Shows the base popup's image and lets a tap on the image itself close the popup, besides the
 * close button.
 */
package app.config.jobs.home.job.popup;

import android.app.Activity;

/**
 * The cash subsidy popup: its image; a tap closes it.
 */
public class CashSubsidyPopupWindow extends ImagePopupWindow {

    public CashSubsidyPopupWindow(Activity activity, String imageUrl) {
        super(activity, imageUrl);
        image.setOnClickListener(v -> dismiss());
    }
}
