package cn.zallazo.admin.gromore;

import android.view.View;

import cn.zallazo.admin.ad.listener.NativeAdListener;
import cn.zallazo.admin.exception.AdError;

/**
 * Tells GroMore what the interstitial's native ad reports; closing it closes the dialog.
 */
public class CustomInterstitialLoader$2 implements NativeAdListener {
    public final CustomInterstitialLoader loader;

    public CustomInterstitialLoader$2(final CustomInterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded(View adView) {
        this.loader.mAdView = adView;
        if (this.loader.isClientBidding()) {
            this.loader.callLoadSuccess(this.loader.mNativeAd.getBidPrice());
        } else {
            this.loader.callLoadSuccess();
        }
    }

    @Override
    public void onAdShow() {
        this.loader.callInterstitialShow();
    }

    @Override
    public void onAdClick() {
        this.loader.callInterstitialAdClick();
    }

    @Override
    public void onAdClose() {
        if (this.loader.mDialog != null) {
            this.loader.mDialog.dismiss();
        }
        this.loader.callInterstitialClosed();
    }

    @Override
    public void onAdFailed(AdError error) {
        this.loader.callLoadFail(error.code, error.message);
    }
}
