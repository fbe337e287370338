// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the base class of custom interstitial adapters driven by the mediation layer.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomBaseLoader {

    /** Called by the mediation layer after a load success. */
    public abstract void showAd(Activity activity);

    public void callInterstitialShow() {
        callAdEvent("show");
    }

    public void callInterstitialAdClick() {
        callAdEvent("click");
    }

    public void callInterstitialClosed() {
        callAdEvent("close");
    }
}
