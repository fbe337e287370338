package cn.zallazo.admin.gromore;

import cn.zallazo.admin.ad.listener.SplashAdListener;
import cn.zallazo.admin.exception.AdError;

/**
 * Tells GroMore what the splash ad reports.
 */
public class CustomerSplashLoader$2 implements SplashAdListener {
    public final CustomerSplashLoader loader;

    public CustomerSplashLoader$2(final CustomerSplashLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded() {
        if (this.loader.isClientBidding()) {
            this.loader.callLoadSuccess(this.loader.mSplashAd.getBidPrice());
        } else {
            this.loader.callLoadSuccess();
        }
    }

    @Override
    public void onAdShow() {
        this.loader.callSplashAdShow();
    }

    @Override
    public void onAdClick() {
        this.loader.callSplashAdClicked();
    }

    @Override
    public void onAdClose() {
        this.loader.callSplashAdDismiss();
    }

    @Override
    public void onAdFailed(AdError error) {
        this.loader.callLoadFail(error.code, error.message);
    }
}
