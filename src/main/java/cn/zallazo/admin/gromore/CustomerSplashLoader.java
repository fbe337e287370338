/*
 * Adapts the wrapper's SplashAd to the mediation SDK's custom splash. load posts LoadTask to the
 * UI thread. The task checks the slot id and the Activity, builds a full-size RelativeLayout as
 * mSplashView and creates mSplashAd on it. It then applies an optional skip time and loads with
 * doNoShow, so nothing appears yet. SplashListener reports load success, adding the bid price
 * under client bidding, and forwards show, click and close. Later, showAd moves mSplashView into
 * the container supplied by the mediation SDK and starts the display, and onDestroy releases the
 * ad.
 */
package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zallazo.admin.ad.impl.SplashAd;
import cn.zallazo.admin.ad.listener.SplashAdListener;
import cn.zallazo.admin.exception.AdError;

import app.common.util.thread.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;
import org.json.JSONObject;


/**
 * Splash adapter: the ad is loaded without showing, and shown in GroMore's container by showAd.
 */
public class CustomerSplashLoader extends MediationCustomSplashLoader {
    /**
     * The splash ad renders into this view, so the view is created before the ad.
     */
    public ViewGroup mSplashView;
    public SplashAd mSplashAd;

    /**
     * Only bidding type 1 reports a price on load success.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        ThreadUtils.runOnUIThread(new LoadTask(this, mediationCustomServiceConfig, context));
    }

    @Override
    public void showAd(ViewGroup container) {
        // LoadTask sets both fields. If loading failed before they were made, showing does
        // nothing.
        if (this.mSplashAd == null || this.mSplashView == null) {
            return;
        }
        // Whatever the container held is cleared, so the splash view becomes its only child.
        container.removeAllViews();
        container.addView(this.mSplashView);
        // The ad is shown only after its view is attached to the container.
        this.mSplashAd.showAd();
    }

    /**
     * Each call makes a new listener bound to this loader.
     */
    final SplashAdListener getListener() {
        return new SplashListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mSplashAd is null if loading failed before it was created, hence the check.
        if (this.mSplashAd != null) {
            this.mSplashAd.release();
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winPrice, lossReason, extra);
        try {
            if (win) {
                // The price is truncated to an int, so 12.7 is sent as 12. Throws are swallowed,
                // including the one raised when no splash ad exists.
                mSplashAd.sendWinNotice((int) winPrice);
            } else {
                mSplashAd.sendLossNotice((int) winPrice);
            }
        } catch (Throwable e) {
        }
    }

    public static class LoadTask implements Runnable {
        public final CustomerSplashLoader loader;
        public final MediationCustomServiceConfig config;
        public final Context context;

        public LoadTask(final CustomerSplashLoader loader, final MediationCustomServiceConfig config, final Context context) {
            this.loader = loader;
            this.config = config;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                final String adnNetworkSlotId = this.config.getADNNetworkSlotId();
                // The custom json is read before the checks but is used only for the skip time.
                final String customAdapterJson = this.config.getCustomAdapterJson();
                if (TextUtils.isEmpty(adnNetworkSlotId)) {
                    this.loader.callLoadFail(-1, "posId is empty");
                    return;
                }
                if (!(this.context instanceof Activity)) {
                    this.loader.callLoadFail(-1, "context not cast Activity");
                    return;
                }
                this.loader.mSplashView = new RelativeLayout(this.context);
                // The splash container fills its parent in both dimensions.
                this.loader.mSplashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The ad is built on the container made just above, which is why mSplashView must
                // exist first.
                this.loader.mSplashAd = new SplashAd((Activity)this.context, this.loader.mSplashView, true);
                // optional skip time from the adapter's custom json
                try {
                    // For example, {"skip_time": 5} sets 5, while {} or invalid JSON sets nothing.
                    if (!TextUtils.isEmpty(customAdapterJson)) {
                        this.loader.mSplashAd.setSkipTime(new JSONObject(customAdapterJson).getLong("skip_time"));
                    }
                }
                catch (Throwable t) {}
                this.loader.mSplashAd.setAdId(adnNetworkSlotId);
                this.loader.mSplashAd.setImmersive(true);
                // Called before loadAd, in keeping with the rule that loading does not show the ad
                // and that showAd does.
                this.loader.mSplashAd.doNoShow();
                // The listener is set before loadAd, so it is in place when loading starts.
                this.loader.mSplashAd.setAdListener(this.loader.getListener());
                this.loader.mSplashAd.loadAd();
            }
            catch (Throwable t2) {
                // Any throw in setup or in loadAd, except from the skip time parse, ends as a load
                // failure with code -1 and a generic message.
                this.loader.callLoadFail(-1, "load ad fail");
            }
        }
    }

    /**
     * Tells GroMore what the splash ad reports.
     */
    public static class SplashListener implements SplashAdListener {
        public final CustomerSplashLoader loader;

        public SplashListener(final CustomerSplashLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onAdLoaded() {
            if (this.loader.isClientBidding()) {
                // mSplashAd is already set when this fires, because LoadTask assigns it before
                // loadAd.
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
            // A close from the ad is reported upward as the splash being dismissed.
            this.loader.callSplashAdDismiss();
        }

        @Override
        public void onAdFailed(AdError error) {
            // Every failure the ad reports goes upward as a load failure, keeping the ad's own
            // code and message.
            this.loader.callLoadFail(error.code, error.message);
        }
    }
}
