/*
 * Adapts the wrapper's NativeAd to the mediation SDK's custom interstitial. load posts LoadTask to
 * the UI thread; it checks the slot id and the Activity, creates the NativeAd into mNativeAd and
 * starts loading. InterstitialListener then stores the ad view in mAdView and reports success,
 * adding the bid price under client bidding. showAd wraps mAdView in a new Dialog, so it works
 * only after onAdLoaded. Closing the ad dismisses that dialog, and onDestroy dismisses it and
 * releases the ad.
 */
package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.zallazo.admin.ad.impl.NativeAd;
import cn.zallazo.admin.ad.listener.NativeAdListener;
import cn.zallazo.admin.exception.AdError;

import app.common.util.thread.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

/**
 * Interstitial adapter: a native ad's view, shown in a dialog by showAd.
 */
public class CustomInterstitialLoader extends MediationCustomInterstitialLoader {
    public NativeAd mNativeAd;
    public View mAdView;
    public Dialog mDialog;
    /**
     * One listener is made per loader and given to the NativeAd it creates, so callbacks always
     * reach this loader's fields.
     */
    public NativeAdListener listener = new InterstitialListener(this);

    /**
     * Only bidding type 1 makes the loader report a price with its load success; any other value
     * reports success without one.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        // adSlot is not passed on; only the config's slot id and the context reach the task.
        ThreadUtils.runOnUIThread(new LoadTask(this, mediationCustomServiceConfig, context));
    }

    @Override
    public void showAd(Activity activity) {
        if (this.mAdView == null) {
            return;
        }
        // A new Dialog is made on every call. mDialog keeps only the latest one, and that is the
        // one onAdClose and onDestroy dismiss.
        this.mDialog = new Dialog(activity);
        this.mDialog.setContentView(this.mAdView);
        this.mDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }
        // Either field may still be null if loading failed or showAd never ran, hence the checks.
        if (this.mNativeAd != null) {
            this.mNativeAd.release();
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winPrice, lossReason, extra);
        try {
            if (win) {
                // The price is truncated to an int, so 99.9 is sent as 99. A throw, such as when
                // no ad was ever created, is swallowed and does not reach the caller.
                mNativeAd.sendWinNotice((int) winPrice);
            } else {
                mNativeAd.sendLossNotice((int) winPrice);
            }
        } catch (Throwable e) {
        }
    }

    public static class LoadTask implements Runnable {
        public final CustomInterstitialLoader loader;
        public final MediationCustomServiceConfig config;
        public final Context context;

        public LoadTask(final CustomInterstitialLoader loader, final MediationCustomServiceConfig config, final Context context) {
            this.loader = loader;
            this.config = config;
            this.context = context;
        }

        @Override
        public void run() {
            // Any failure, including a throw from NativeAd, is reported as a load failure with code
            // -1.
            try {
                final String adnNetworkSlotId = this.config.getADNNetworkSlotId();
                if (TextUtils.isEmpty(adnNetworkSlotId)) {
                    this.loader.callLoadFail(-1, "posId is empty");
                    return;
                }
                // NativeAd needs an Activity, so an application or service Context fails here instead
                // of causing a ClassCastException.
                if (!(this.context instanceof Activity)) {
                    this.loader.callLoadFail(-1, "context not cast Activity");
                    return;
                }
                // mNativeAd is assigned before loadAd, because onAdLoaded reads the bid price
                // through the loader.
                this.loader.mNativeAd = new NativeAd((Activity) this.context, true);
                this.loader.mNativeAd.setAdId(adnNetworkSlotId);
                this.loader.mNativeAd.setAdListener(this.loader.listener);
                this.loader.mNativeAd.loadAd();
            }
            catch (Throwable t) {
                this.loader.callLoadFail(-1, "load ad fail");
            }
        }
    }

    /**
     * Tells GroMore what the interstitial's native ad reports; closing it closes the dialog.
     */
    public static class InterstitialListener implements NativeAdListener {
        public final CustomInterstitialLoader loader;

        public InterstitialListener(final CustomInterstitialLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onAdLoaded(View adView) {
            // The view is stored before success is reported. showAd returns early while mAdView is
            // null, so a show right after the success callback still finds the view.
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
            // The dialog is dismissed before the close is reported upward.
            if (this.loader.mDialog != null) {
                this.loader.mDialog.dismiss();
            }
            this.loader.callInterstitialClosed();
        }

        @Override
        public void onAdFailed(AdError error) {
            // Every failure the ad reports goes upward as a load failure, keeping the ad's own
            // code and message.
            this.loader.callLoadFail(error.code, error.message);
        }
    }
}
