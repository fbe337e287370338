/*
 * Decides whether the current process is one of the app's extra processes by checking for a colon
 * in its name.
 */
package app.offline;

import android.app.Application;
import android.os.Build;

/**
 * Tells whether this is one of the app's own extra processes (named "package:name"), where no
 * package upgrade is checked.
 */
public class PkgProcessHelper {
    public static boolean isInternalPkgProcess() {
        // Below Android P the name is not read, so there the answer is always false.
        String process = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        return process != null && process.contains(":");
    }
}
