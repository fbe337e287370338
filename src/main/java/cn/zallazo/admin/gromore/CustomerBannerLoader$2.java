package cn.zallazo.admin.gromore;

import cn.zallazo.admin.ad.listener.BannerAdListener;
import cn.zallazo.admin.exception.AdError;

/**
 * Tells GroMore what the banner ad reports.
 */
public class CustomerBannerLoader$2 implements BannerAdListener {
    public final CustomerBannerLoader loader;

    public CustomerBannerLoader$2(final CustomerBannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded() {
        if (this.loader.isClientBidding()) {
            this.loader.callLoadSuccess(this.loader.mBannerAd.getBidPrice());
        } else {
            this.loader.callLoadSuccess();
        }
    }

    @Override
    public void onAdShow() {
        this.loader.callBannerAdShow();
    }

    @Override
    public void onAdClick() {
        this.loader.callBannerAdClick();
    }

    @Override
    public void onAdClose() {
        this.loader.callBannerAdClosed();
    }

    @Override
    public void onAdFailed(AdError error) {
        this.loader.callLoadFail(error.code, error.message);
    }
}
