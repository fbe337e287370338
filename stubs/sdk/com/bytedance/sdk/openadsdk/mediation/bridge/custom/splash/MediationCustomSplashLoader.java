// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the base class of custom splash adapters driven by the mediation layer.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomSplashLoader extends MediationCustomBaseLoader {

    /** Called by the mediation layer after a load success, with the container to show in. */
    public abstract void showAd(ViewGroup container);

    public void callSplashAdShow() {
        callAdEvent("show");
    }

    public void callSplashAdClicked() {
        callAdEvent("click");
    }

    public void callSplashAdDismiss() {
        callAdEvent("close");
    }
}
