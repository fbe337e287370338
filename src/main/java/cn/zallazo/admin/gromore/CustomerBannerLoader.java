/*
 * Plugs a custom banner ad source into GroMore's mediation. load posts a LoadTask to the UI
 * thread. That task records the context and slot, creates a full-width RelativeLayout as the
 * banner container, and starts a ServiceAd that renders into it. GroMore gets that container from
 * getAdView, while BannerListener reports load, show, click, close and failure through the base
 * class's callbacks. Readiness, bid results and destroy all act on the same ServiceAd.
 */
package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zallazo.admin.ad.impl.ServiceAd;
import cn.zallazo.admin.ad.listener.BannerAdListener;
import cn.zallazo.admin.exception.AdError;

import app.common.util.thread.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

public class CustomerBannerLoader extends MediationCustomBannerLoader {
    public static final String TAG = "KsCustomerBanner";
    public Context mContext;
    public AdSlot mAdSlot;
    public ServiceAd mBannerAd;
    /**
     * Container handed to GroMore; null until LoadTask has passed its checks.
     */
    public ViewGroup mBannerView;

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }
    
    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        ThreadUtils.runOnUIThread(new LoadTask(this, context, adSlot, mediationCustomServiceConfig));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the load stopped before the ad was created.
        if (this.mBannerAd != null) {
            this.mBannerAd.release();
        }
    }
    
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        try {
            // Ready only while an ad exists and is not released; if the check throws, the base
            // class's answer is used.
            if (this.mBannerAd == null || this.mBannerAd.isReleased()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        catch (Throwable t) {
            return super.isReadyCondition();
        }
    }
    
    @Override
    public View getAdView() {
        return this.mBannerView;
    }
    
    /**
     * Returns a fresh listener on each call; LoadTask attaches one per load.
     */
    final BannerAdListener getListener() {
        return new BannerListener(this);
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winPrice, lossReason, extra);
        try {
            if (win) {
                // winPrice is truncated to int, so 8.7 becomes 8. A null mBannerAd or any other
                // exception is swallowed.
                mBannerAd.sendWinNotice((int) winPrice);
            } else {
                mBannerAd.sendLossNotice((int) winPrice);
            }
        } catch (Throwable e) {
        }
    }

    public static class LoadTask implements Runnable {
        public final CustomerBannerLoader loader;
        public final Context context;
        public final AdSlot adSlot;
        public final MediationCustomServiceConfig config;

        public LoadTask(final CustomerBannerLoader loader, final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
            this.loader = loader;
            this.context = context;
            this.adSlot = adSlot;
            this.config = mediationCustomServiceConfig;
        }

        @Override
        public void run() {
            try {
                // Stored before the checks, so both are set even when the load then fails.
                this.loader.mContext = this.context;
                this.loader.mAdSlot = this.adSlot;
                final String adnNetworkSlotId = this.config.getADNNetworkSlotId();
                if (TextUtils.isEmpty(adnNetworkSlotId)) {
                    this.loader.callLoadFail(-1, "posId is empty");
                    return;
                }
                if (!(this.context instanceof Activity)) {
                    this.loader.callLoadFail(-1, "context not cast Activity");
                    return;
                }
                // getAdView returns this container, so it must exist before the ad is created with
                // it.
                this.loader.mBannerView = new RelativeLayout(this.context);
                // Full width, with height sized to the ad.
                this.loader.mBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The ad renders into mBannerView, which is what GroMore displays through
                // getAdView.
                this.loader.mBannerAd = new ServiceAd((Activity)this.context, this.loader.mBannerView, true);
                this.loader.mBannerAd.setAdId(adnNetworkSlotId);
                this.loader.mBannerAd.setAdListener(this.loader.getListener());
                this.loader.mBannerAd.loadAd();
            }
            catch (Throwable t) {
                // Covers errors from creating the container or the ad and from loadAd itself, all
                // reported with code -1.
                this.loader.callLoadFail(-1, "load ad fail");
            }
        }
    }

    /**
     * Tells GroMore what the banner ad reports.
     */
    public static class BannerListener implements BannerAdListener {
        public final CustomerBannerLoader loader;

        public BannerListener(final CustomerBannerLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onAdLoaded() {
            // With client bidding (type 1) the ad's bid price goes with the success; otherwise
            // success is reported without a price.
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
            // The SDK's error code and message pass through unchanged.
            this.loader.callLoadFail(error.code, error.message);
        }
    }
}
