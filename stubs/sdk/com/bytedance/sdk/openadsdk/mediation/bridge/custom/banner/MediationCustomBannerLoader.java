// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the base class of custom banner adapters driven by the mediation layer.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomBannerLoader extends MediationCustomBaseLoader {
    private boolean loadFailed;
    private boolean destroyed;

    public abstract View getAdView();

    /** Records the failure; the ad then stops being ready. */
    @Override
    public void callLoadFail(int code, String message) {
        loadFailed = true;
        super.callLoadFail(code, message);
    }

    public void callBannerAdShow() {
        callAdEvent("show");
    }

    public void callBannerAdClick() {
        callAdEvent("click");
    }

    public void callBannerAdClosed() {
        callAdEvent("close");
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return loadFailed || destroyed
                ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }
}
