package cn.zallazo.admin.gromore;

import android.view.View;

import cn.zallazo.admin.ad.listener.NativeAdListener;
import cn.zallazo.admin.exception.AdError;

import java.util.Collections;

/**
 * Hands the express ad's view to GroMore and tells it the ad's show, click and close.
 */
public class CustomNativeLoader$3 implements NativeAdListener {
    public final CustomNativeLoader loader;

    public CustomNativeLoader$3(final CustomNativeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded(View adView) {
        this.loader.mExpressAd = new NativeExpressAd(adView);
        if (this.loader.isClientBidding()) {
            this.loader.mExpressAd.setBiddingPrice(this.loader.mNativeAd.getBidPrice());
        }
        this.loader.callLoadSuccess(Collections.singletonList(this.loader.mExpressAd));
    }

    @Override
    public void onAdShow() {
        this.loader.mExpressAd.callAdShow();
    }

    @Override
    public void onAdClick() {
        this.loader.mExpressAd.callAdClick();
    }

    @Override
    public void onAdClose() {
        this.loader.mExpressAd.callDislikeSelected(0, "close");
    }

    @Override
    public void onAdFailed(AdError error) {
        this.loader.callLoadFail(error.code, error.message);
    }
}
