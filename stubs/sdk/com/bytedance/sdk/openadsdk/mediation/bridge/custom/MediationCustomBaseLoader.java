// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): what every custom adapter loader base shares: bidding type, load result and ad events told to the mediation layer.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

public abstract class MediationCustomBaseLoader {
    /** Bidding type of a plain waterfall slot; 1 would be client bidding. */
    private static final int BIDDING_TYPE_NORMAL = 0;

    /** What the mediation layer hears from a custom adapter. */
    public interface Listener {
        void onLoadSuccess(double ecpm);

        void onLoadFail(int code, String message);

        /** "show", "click", "close" or "skip". */
        void onAdEvent(String event);
    }

    private Listener listener;

    /** Called by the mediation layer with the ad request and the network slot configured for the adapter. */
    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    /** The stand-in has no mediation layer, so whoever drives the adapter listens here. */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getBiddingType() {
        return BIDDING_TYPE_NORMAL;
    }

    public void callLoadSuccess() {
        callLoadSuccess(0);
    }

    public void callLoadSuccess(double ecpm) {
        if (listener != null) {
            listener.onLoadSuccess(ecpm);
        }
    }

    public void callLoadFail(int code, String message) {
        if (listener != null) {
            listener.onLoadFail(code, message);
        }
    }

    protected void callAdEvent(String event) {
        if (listener != null) {
            listener.onAdEvent(event);
        }
    }

    protected Listener getMediationListener() {
        return listener;
    }

    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
    }

    public void onDestroy() {
    }
}
