// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the base class of custom native adapters driven by the mediation layer.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    private boolean expressRender = true;

    /** Express (adapter-rendered) unless the mediation layer set the slot to self-render. */
    public boolean isExpressRender() {
        return expressRender;
    }

    /** Set by the mediation layer from the slot's render type. */
    public void setExpressRender(boolean expressRender) {
        this.expressRender = expressRender;
    }

    /** Hands the ads over; their show and click events then reach the same listener. */
    public void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        double ecpm = 0;
        for (MediationCustomNativeAd ad : ads) {
            ad.listener = getMediationListener();
            ecpm = Math.max(ecpm, ad.biddingPrice);
        }
        callLoadSuccess(ecpm);
    }
}
