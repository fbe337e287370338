// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the base class of custom native adapters driven by the mediation layer.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

public abstract class MediationCustomNativeLoader {
    /** Bidding type of a plain waterfall slot; 1 would be client bidding. */
    private static final int BIDDING_TYPE_NORMAL = 0;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public int getBiddingType() {
        return BIDDING_TYPE_NORMAL;
    }

    /** The stand-in mediation layer only asks for express (adapter-rendered) native ads. */
    public boolean isExpressRender() {
        return true;
    }

    /** The stand-in has no mediation layer listening, so the failure goes nowhere. */
    public void callLoadFail(int code, String message) {
    }

    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
    }

    public void onDestroy() {
    }
}
