/*
 * Appends " package/version" to a WebView's user agent, once per settings object.
 */
package core.app.common.util.agent;

import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import app.jsbridge.AppHolder;

/**
 * Marks the web pages' user agent with the app: " <package>/<version name>".
 */
public class UserAgentUtils {
    public static void appendUA(WebSettings settings) {
        String mark;
        try {
            // If the package lookup fails, the agent is left unchanged.
            mark = " " + AppHolder.application.getPackageName() + "/" + AppHolder.application.getPackageManager()
                    .getPackageInfo(AppHolder.application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        String agent = settings.getUserAgentString();
        // The suffix check keeps repeat calls from stacking the mark, and a null agent becomes
        // just the mark.
        if (agent == null || !agent.endsWith(mark)) {
            settings.setUserAgentString((agent == null ? "" : agent) + mark);
        }
    }
}
