/*
 * Plugs a custom native ad source into GroMore's mediation. load posts a LoadTask to the UI
 * thread. That task checks the slot id and the Activity context, then starts either the express
 * path (NativeAd) or the self-render path (UnifiedAD), as the base class's isExpressRender
 * chooses. The matching listener wraps the loaded ad in NativeExpressAd or FeedNativeAd, attaches
 * the bid price when client bidding is on, and reports success; later show, click and close events
 * go to that wrapper. Bid results and destroy act on whichever ad object the same render mode
 * created.
 */
package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.zallazo.admin.ad.impl.NativeAd;
import cn.zallazo.admin.ad.impl.UnifiedAD;
import cn.zallazo.admin.ad.listener.NativeAdListener;
import cn.zallazo.admin.ad.listener.UnifiedAdListener;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;
import cn.zallazo.admin.exception.AdError;

import app.common.util.thread.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Collections;
import java.util.Map;

public class CustomNativeLoader extends MediationCustomNativeLoader {
    /**
     * mExpressAd and mFeedNativeAd are assigned only in the listeners' onAdLoaded, and the later
     * callbacks dereference them.
     */
    public NativeExpressAd mExpressAd;
    public FeedNativeAd mFeedNativeAd;
    public NativeAd mNativeAd;
    public UnifiedAD mUnifiedAD;
    /**
     * Created once with the loader and reused for every express load; the self-render path builds
     * a new UnifiedListener per load instead.
     */
    public NativeAdListener listener = new ExpressListener(this);

    public boolean isClientBidding() {
        // Client bidding means bidding type 1; only then do the listeners copy the ad's bid price
        // into the wrapper.
        return getBiddingType() == 1;
    }
    
    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Work is posted to the UI thread; failures there are reported through callLoadFail rather
        // than thrown back to the caller.
        ThreadUtils.runOnUIThread(new LoadTask(this, mediationCustomServiceConfig, context));
    }
    
    /**
     * Called after LoadTask has checked that context is an Activity. Any exception while creating
     * or loading is reported as a load failure with code -1.
     */
    final void expressRenderAd(final Context context, final String adId) {
        try {
            (this.mNativeAd = new NativeAd((Activity)context, true)).setAdId(adId);
            this.mNativeAd.setAdListener(this.listener);
            this.mNativeAd.loadAd();
        }
        catch (Throwable t) {
            this.callLoadFail(-1, "expressRenderAd  is fail");
        }
    }
    
    /**
     * Has no catch of its own; exceptions reach LoadTask.run, which reports them as "load ad
     * fail".
     */
    final void unifiedRenderAd(final Context context, final String adId) {
        (this.mUnifiedAD = new UnifiedAD((Activity)context, true)).setAdId(adId);
        this.mUnifiedAD.setAdListener(new UnifiedListener(this, context));
        this.mUnifiedAD.loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Takes the same branch as load did, so only the ad created by that render mode is
            // released; a null ad simply ends the method.
            if (isExpressRender()) {
                if (mNativeAd == null) {
                    return;
                }
                mNativeAd.release();

            } else {

                if (mUnifiedAD == null) {
                    return;
                }
                mUnifiedAD.release();
            }

        } catch (Throwable e) {
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winPrice, lossReason, extra);
        try {
            if (isExpressRender()) {

                if (win) {
                    // The double price is cast to int, dropping the fraction, so 12.9 becomes 12.
                    // Exceptions, such as a null ad object, are swallowed.
                    mNativeAd.sendWinNotice((int) winPrice);
                } else {
                    mNativeAd.sendLossNotice((int) winPrice);
                }

            } else {

                if (win) {
                    mUnifiedAD.sendWinNotice((int) winPrice);
                } else {
                    mUnifiedAD.sendLossNotice((int) winPrice);
                }
            }

        } catch (Throwable e) {
        }
    }

    /**
     * Loads the native ad in the render mode GroMore asks for.
     */
    public static class LoadTask implements Runnable {
        public final CustomNativeLoader loader;
        public final MediationCustomServiceConfig config;
        public final Context context;

        public LoadTask(final CustomNativeLoader loader, final MediationCustomServiceConfig config, final Context context) {
            this.loader = loader;
            this.config = config;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                final String adnNetworkSlotId = this.config.getADNNetworkSlotId();
                // A missing slot id or a non-Activity context each stop the load with code -1
                // before any ad object is made.
                if (TextUtils.isEmpty(adnNetworkSlotId)) {
                    this.loader.callLoadFail(-1, "posId is empty");
                    return;
                }
                if (!(this.context instanceof Activity)) {
                    this.loader.callLoadFail(-1, "context not cast Activity");
                    return;
                }
                if (this.loader.isExpressRender()) {
                    this.loader.expressRenderAd(this.context, adnNetworkSlotId);
                } else {
                    this.loader.unifiedRenderAd(this.context, adnNetworkSlotId);
                }
            }
            catch (Throwable t) {
                this.loader.callLoadFail(-1, "load ad fail");
            }
        }
    }

    /**
     * Hands the self-render ad to GroMore and tells it the ad's show and click.
     */
    public static class UnifiedListener implements UnifiedAdListener {
        public final CustomNativeLoader loader;
        public final Context context;

        public UnifiedListener(final CustomNativeLoader loader, final Context context) {
            this.loader = loader;
            this.context = context;
        }

        @Override
        public void onAdLoaded(CustomAdPosResult adData) {
            // The wrapper is set before callLoadSuccess; the show, click and close callbacks below
            // rely on this method having run first.
            this.loader.mFeedNativeAd = new FeedNativeAd(this.loader.mUnifiedAD, adData);
            if (this.loader.isClientBidding()) {
                // The price comes from the UnifiedAD object, not from adData.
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
            // A close is reported to GroMore as a dislike with index 0 and reason "close".
            this.loader.mFeedNativeAd.callDislikeSelected(0, "close");
        }

        @Override
        public void onAdFailed(AdError error) {
            // The SDK's error code and message pass through unchanged.
            this.loader.callLoadFail(error.code, error.message);
        }
    }

    /**
     * Hands the express ad's view to GroMore and tells it the ad's show, click and close.
     */
    public static class ExpressListener implements NativeAdListener {
        public final CustomNativeLoader loader;

        public ExpressListener(final CustomNativeLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onAdLoaded(View adView) {
            this.loader.mExpressAd = new NativeExpressAd(adView);
            if (this.loader.isClientBidding()) {
                // The price is read from mNativeAd, which expressRenderAd assigned before starting
                // the load.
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
            // A close is reported the same way as in UnifiedListener, as a dislike with index 0
            // and reason "close".
            this.loader.mExpressAd.callDislikeSelected(0, "close");
        }

        @Override
        public void onAdFailed(AdError error) {
            this.loader.callLoadFail(error.code, error.message);
        }
    }
}
