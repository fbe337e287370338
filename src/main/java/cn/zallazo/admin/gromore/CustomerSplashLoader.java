package cn.zallazo.admin.gromore;

import android.content.Context;
import android.view.ViewGroup;

import cn.zallazo.admin.ad.impl.SplashAd;
import cn.zallazo.admin.ad.listener.SplashAdListener;

import app.common.util.thread.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

/**
 * Splash adapter: the ad is loaded without showing, and shown in GroMore's container by showAd.
 */
public class CustomerSplashLoader extends MediationCustomSplashLoader {
    public ViewGroup mSplashView;
    public SplashAd mSplashAd;

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        ThreadUtils.runOnUIThread(new CustomerSplashLoader$1(this, mediationCustomServiceConfig, context));
    }

    @Override
    public void showAd(ViewGroup container) {
        if (this.mSplashAd == null || this.mSplashView == null) {
            return;
        }
        container.removeAllViews();
        container.addView(this.mSplashView);
        this.mSplashAd.showAd();
    }

    final SplashAdListener getListener() {
        return new CustomerSplashLoader$2(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mSplashAd != null) {
            this.mSplashAd.release();
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winPrice, lossReason, extra);
        try {
            if (win) {
                mSplashAd.sendWinNotice((int) winPrice);
            } else {
                mSplashAd.sendLossNotice((int) winPrice);
            }
        } catch (Throwable e) {
        }
    }
}
