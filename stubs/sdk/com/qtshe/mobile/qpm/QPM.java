// Stand-in for the QPM probe SDK (not the real SDK): the entry point handing out the local, non-networked probes.
package com.qtshe.mobile.qpm;

import com.qtshe.mobile.qpm.probe.AppLaunchProbe;
import com.qtshe.mobile.qpm.probe.JsBridgeProbe;
import com.qtshe.mobile.qpm.probe.PageLaunchProbe;
import com.qtshe.mobile.qpm.probe.SDKProbe;

public final class QPM {
    private static final SDKProbe SDK_PROBE = new SDKProbe();
    private static final JsBridgeProbe JS_BRIDGE_PROBE = new JsBridgeProbe();
    private static final AppLaunchProbe APP_LAUNCH_PROBE = new AppLaunchProbe();
    private static final PageLaunchProbe PAGE_LAUNCH_PROBE = new PageLaunchProbe();

    private QPM() {
    }

    public static SDKProbe getSDKProbe() {
        return SDK_PROBE;
    }

    public static JsBridgeProbe getJsBridgeProbe() {
        return JS_BRIDGE_PROBE;
    }

    public static AppLaunchProbe getAppLaunchProbe() {
        return APP_LAUNCH_PROBE;
    }

    public static PageLaunchProbe getPageLaunchProbe() {
        return PAGE_LAUNCH_PROBE;
    }
}
