/*
 * Always reports web debugging as off; callers branch on it.
 */
package core.app.common.util.debug;

/**
 * Debug switches; this is a release build, so they are off.
 */
public class DebugConfig {
    public static boolean isWebDebug() {
        return false;
    }
}
