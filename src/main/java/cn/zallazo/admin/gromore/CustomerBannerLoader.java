package cn.zallazo.admin.gromore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zallazo.admin.ad.impl.ServiceAd;
import cn.zallazo.admin.ad.listener.BannerAdListener;

import app.common.util.thread.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

/**
 * Banner adapter: the view returned by getAdView is the container that ServiceAd renders into.
 */
public class CustomerBannerLoader extends MediationCustomBannerLoader {
    public static final String TAG = "KsCustomerBanner";
    public Context mContext;
    public AdSlot mAdSlot;
    public ServiceAd mBannerAd;
    public ViewGroup mBannerView;

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }
    
    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        // mContext and mAdSlot are filled inside the posted task, not synchronously, so they are
        // still null right after load returns.
        ThreadUtils.runOnUIThread(new CustomerBannerLoader$1(this, context, adSlot, mediationCustomServiceConfig));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mBannerAd != null) {
            this.mBannerAd.release();
        }
    }
    
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        try {
            // A released ad is reported as not ready, so a destroyed banner is never offered for
            // display.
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
     * A new listener instance is returned on every call.
     */
    final BannerAdListener getListener() {
        return new CustomerBannerLoader$2(this);
    }

    /**
     * winPrice is truncated to an int, so 8.7 is sent as 8. A null mBannerAd throws, and the
     * exception is swallowed.
     */
    @Override
    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winPrice, lossReason, extra);
        try {
            if (win) {
                mBannerAd.sendWinNotice((int) winPrice);
            } else {
                mBannerAd.sendLossNotice((int) winPrice);
            }
        } catch (Throwable e) {
        }
    }
}
