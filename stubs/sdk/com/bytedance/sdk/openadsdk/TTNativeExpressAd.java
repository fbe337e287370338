// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): a loaded banner express ad whose view is ready at load time.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    /** Interaction type reported with show and click: the ad opens a landing page. */
    static final int INTERACTION_TYPE_BROWSER = 2;

    private final StandInAdView view;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context) {
        this.view = new StandInAdView(context, "×", this::onShown, this::onClicked, this::onClosed);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        destroyed = true;
        view.detach();
    }

    private void onShown() {
        if (!destroyed && interactionListener != null) {
            interactionListener.onAdShow(view, INTERACTION_TYPE_BROWSER);
        }
    }

    private void onClicked() {
        if (!destroyed && interactionListener != null) {
            interactionListener.onAdClicked(view, INTERACTION_TYPE_BROWSER);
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
