package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zallazo.admin.ad.impl.ServiceAd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

public class CustomerBannerLoader$1 implements Runnable {
    public final CustomerBannerLoader loader;
    public final Context context;
    public final AdSlot adSlot;
    public final MediationCustomServiceConfig config;

    public CustomerBannerLoader$1(final CustomerBannerLoader loader, final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        this.loader = loader;
        this.context = context;
        this.adSlot = adSlot;
        this.config = mediationCustomServiceConfig;
    }
    
    @Override
    public void run() {
        try {
            // Context and slot are stored before validation, so they are set even when loading
            // then fails.
            this.loader.mContext = this.context;
            this.loader.mAdSlot = this.adSlot;
            final String adnNetworkSlotId = this.config.getADNNetworkSlotId();
            if (TextUtils.isEmpty(adnNetworkSlotId)) {
                this.loader.callLoadFail(-1, "posId is empty");
                return;
            }
            // ServiceAd requires an Activity; other contexts are rejected here with code -1.
            if (!(this.context instanceof Activity)) {
                this.loader.callLoadFail(-1, "context not cast Activity");
                return;
            }
            this.loader.mBannerView = new RelativeLayout(this.context);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height sized to the
            // ad.
            this.loader.mBannerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            // The container must exist before ServiceAd is built, because the ad renders into it
            // and getAdView returns it.
            this.loader.mBannerAd = new ServiceAd((Activity)this.context, this.loader.mBannerView, true);
            this.loader.mBannerAd.setAdId(adnNetworkSlotId);
            this.loader.mBannerAd.setAdListener(this.loader.getListener());
            this.loader.mBannerAd.loadAd();
        }
        catch (Throwable t) {
            this.loader.callLoadFail(-1, "load ad fail");
        }
    }
}
