// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): a loaded feed ad, rendered as an express view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd {
    private final StandInAdView view;
    private final float widthDp;
    private final float heightDp;
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    TTFeedAd(Context context, float widthDp, float heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.view = new StandInAdView(context, "×", this::onShown, this::onClicked, this::onClosed);
    }

    /** The stand-in only makes express ads. */
    public MediationNativeManager getMediationManager() {
        return () -> true;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** Answers onRenderSuccess on the main thread with the slot's express size in dp. */
    public void render() {
        TTAdSdk.post(() -> {
            if (!destroyed && renderListener != null) {
                renderListener.onRenderSuccess(view, widthDp, heightDp, true);
            }
        });
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        destroyed = true;
        view.detach();
    }

    private void onShown() {
        if (!destroyed && renderListener != null) {
            renderListener.onAdShow();
        }
    }

    private void onClicked() {
        if (!destroyed && renderListener != null) {
            renderListener.onAdClick();
        }
    }

    /** The close button opens the stand-in dislike choice and picks its first entry. */
    private void onClosed() {
        if (!destroyed && dislikeCallback != null) {
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "不感兴趣", false);
        }
    }
}
