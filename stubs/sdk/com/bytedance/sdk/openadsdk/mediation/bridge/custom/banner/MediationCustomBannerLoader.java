// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the base class of custom banner adapters driven by the mediation layer.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

public abstract class MediationCustomBannerLoader {
    /** Bidding type of a plain waterfall slot; 1 would be client bidding. */
    private static final int BIDDING_TYPE_NORMAL = 0;

    private boolean loadFailed;
    private boolean destroyed;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public abstract View getAdView();

    public int getBiddingType() {
        return BIDDING_TYPE_NORMAL;
    }

    /** Records the failure; the ad then stops being ready. */
    public void callLoadFail(int code, String message) {
        loadFailed = true;
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return loadFailed || destroyed
                ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
    }

    public void onDestroy() {
        destroyed = true;
    }
}
