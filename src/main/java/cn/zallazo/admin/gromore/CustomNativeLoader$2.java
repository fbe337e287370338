package cn.zallazo.admin.gromore;

import android.content.Context;

import cn.zallazo.admin.ad.listener.UnifiedAdListener;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;
import cn.zallazo.admin.exception.AdError;

import java.util.Collections;

/**
 * Hands the self-render ad to GroMore and tells it the ad's show and click.
 */
public class CustomNativeLoader$2 implements UnifiedAdListener {
    public final CustomNativeLoader loader;
    public final Context context;

    public CustomNativeLoader$2(final CustomNativeLoader loader, final Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void onAdLoaded(CustomAdPosResult adData) {
        this.loader.mFeedNativeAd = new FeedNativeAd(this.loader.mUnifiedAD, adData);
        if (this.loader.isClientBidding()) {
            this.loader.mFeedNativeAd.setBiddingPrice(this.loader.mUnifiedAD.getBidPrice());
        }
        this.loader.callLoadSuccess(Collections.singletonList(this.loader.mFeedNativeAd));
    }

    @Override
    public void onAdShow() {
        this.loader.mFeedNativeAd.callAdShow();
    }

    @Override
    public void onAdClick() {
        this.loader.mFeedNativeAd.callAdClick();
    }

    @Override
    public void onAdClose() {
        this.loader.mFeedNativeAd.callDislikeSelected(0, "close");
    }

    @Override
    public void onAdFailed(AdError error) {
        this.loader.callLoadFail(error.code, error.message);
    }
}
