package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.zallazo.admin.ad.impl.NativeAd;
import cn.zallazo.admin.ad.listener.NativeAdListener;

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
    public NativeAdListener listener = new CustomInterstitialLoader$2(this);

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        ThreadUtils.runOnUIThread(new CustomInterstitialLoader$1(this, mediationCustomServiceConfig, context));
    }

    @Override
    public void showAd(Activity activity) {
        if (this.mAdView == null) {
            return;
        }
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
        if (this.mNativeAd != null) {
            this.mNativeAd.release();
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winPrice, lossReason, extra);
        try {
            if (win) {
                mNativeAd.sendWinNotice((int) winPrice);
            } else {
                mNativeAd.sendLossNotice((int) winPrice);
            }
        } catch (Throwable e) {
        }
    }
}
