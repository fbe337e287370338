package app.config.common.switcher;

import android.content.Context;

import app.config.AppSwitchConfig;

/**
 * Reads the app's remote switches.
 */
public class SwitchConfigUtil {

    /** Whether switch {@code id} hides its feature: its value is "1". */
    public static boolean isHidden(Context context, int id) {
        return "1".equals(AppSwitchConfig.getSwitchValue(context, id, "0"));
    }
}
