package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;

import cn.zallazo.admin.ad.impl.NativeAd;
import cn.zallazo.admin.ad.impl.UnifiedAD;
import cn.zallazo.admin.ad.listener.NativeAdListener;

import app.common.util.thread.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

public class CustomNativeLoader extends MediationCustomNativeLoader {
    public NativeExpressAd mExpressAd;
    public FeedNativeAd mFeedNativeAd;
    public NativeAd mNativeAd;
    public UnifiedAD mUnifiedAD;
    public NativeAdListener listener = new CustomNativeLoader$3(this);

    /**
     * Bidding type 1 is treated as client-side bidding.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }
    
    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Loading is posted to the UI thread, because it creates ad objects bound to an Activity.
        ThreadUtils.runOnUIThread(new CustomNativeLoader$1(this, mediationCustomServiceConfig, context));
    }
    
    /**
     * An unchecked cast: a non-Activity context throws ClassCastException, which is caught and
     * reported through callLoadFail.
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
     * There is no try here, so a non-Activity context makes the cast throw to the caller.
     */
    final void unifiedRenderAd(final Context context, final String adId) {
        (this.mUnifiedAD = new UnifiedAD((Activity)context, true)).setAdId(adId);
        this.mUnifiedAD.setAdListener(new CustomNativeLoader$2(this, context));
        this.mUnifiedAD.loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the object matching the current render mode is released.
        try {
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

    /**
     * winPrice is truncated to an int, so 12.9 is sent as 12. If the ad was never created, the
     * resulting NullPointerException is swallowed.
     */
    @Override
    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winPrice, lossReason, extra);
        try {
            if (isExpressRender()) {

                if (win) {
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

}
