/*
 * Hands every empty or failed page the same drawable from the common module.
 */
package app.lib.common;

import com.obdatix.common.R;

/**
 * What the app's empty states show.
 */
public class EmptyStateHelper {
    /** The picture of an empty or failed page. */
    public static int getEmptyImage() {
        return R.drawable.common_empty_state;
    }
}
