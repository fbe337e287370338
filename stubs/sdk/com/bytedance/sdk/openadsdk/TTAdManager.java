// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the ad manager that hands out ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    /** A null context falls back to the application context given to TTAdSdk.init. */
    public TTAdNative createAdNative(Context context) {
        return new AdNativeLoader(context != null ? context : TTAdSdk.appContext());
    }
}
