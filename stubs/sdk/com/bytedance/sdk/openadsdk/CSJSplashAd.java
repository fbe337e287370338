// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): a loaded splash ad with a skip button.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public class CSJSplashAd {
    /** Close type reported when the skip button is clicked. */
    static final int CLOSE_TYPE_SKIP = 1;
    /** Interaction type reported with show: the ad opens a landing page. */
    static final int INTERACTION_TYPE_BROWSER = 2;

    private final StandInAdView view;
    private SplashAdListener splashAdListener;
    private boolean destroyed;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context) {
        this.view = new StandInAdView(context, "跳过", this::onShown, this::onClicked, this::onSkipped);
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public MediationSplashManager getMediationManager() {
        return this::destroy;
    }

    private void destroy() {
        destroyed = true;
        view.detach();
    }

    private void onShown() {
        if (!destroyed && splashAdListener != null) {
            splashAdListener.onSplashAdShow(this);
        }
    }

    private void onClicked() {
        if (!destroyed && splashAdListener != null) {
            splashAdListener.onSplashAdClick(this);
        }
    }

    private void onSkipped() {
        if (!destroyed && splashAdListener != null) {
            splashAdListener.onSplashAdClose(this, CLOSE_TYPE_SKIP);
        }
    }
}
