/*
 * Builds a full-screen, focusable popup from the popup_home_image layout. It starts loading the
 * given URL into its image view as soon as it is constructed, and the close view dismisses it.
 * Subclasses get the image view so they can add their own taps.
 */
package app.config.jobs.home.job.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdatix.customer.jobs.R;

import app.core.image.ImageLoaderHolder;

/**
 * A home page popup: a full-screen image with a close button.
 */
class ImagePopupWindow extends PopupWindow {
    /**
     * Protected so that subclasses can attach behaviour to the image, as the cash subsidy popup
     * does.
     */
    protected final ImageView image;

    ImagePopupWindow(Activity activity, String imageUrl) {
        // The layout is inflated with no root, and the popup takes its full size from the
        // MATCH_PARENT arguments. The final true makes the popup focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_home_image, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        image = getContentView().findViewById(R.id.iv_popup_image);
        ImageLoaderHolder.getLoader().displayImage(image, imageUrl);
        getContentView().findViewById(R.id.iv_popup_close).setOnClickListener(v -> dismiss());
    }
}
