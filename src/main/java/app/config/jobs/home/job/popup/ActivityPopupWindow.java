/*
 * Popup built on ImagePopupWindow with the entry's image. A tap records the click, dismisses the
 * popup and then jumps to the entry.
 */
package app.config.jobs.home.job.popup;

import android.app.Activity;

import com.obdatix.common.route.entity.JumpEntity;

import app.config.router.core.jump.helper.JumpHelper;
import app.lib.tracker.auto.click.core.ClickTracker;

/**
 * An activity's popup: its image; a tap opens the activity's page.
 */
public class ActivityPopupWindow extends ImagePopupWindow {

    public ActivityPopupWindow(Activity activity, JumpEntity entry) {
        super(activity, entry.image);
        image.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Dismissing first closes the popup before the new page opens.
            dismiss();
            JumpHelper.jump(activity, entry);
        });
    }
}
