package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.zallazo.admin.ad.impl.NativeAd;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

public class CustomInterstitialLoader$1 implements Runnable {
    public final CustomInterstitialLoader loader;
    public final MediationCustomServiceConfig config;
    public final Context context;

    public CustomInterstitialLoader$1(final CustomInterstitialLoader loader, final MediationCustomServiceConfig config, final Context context) {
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
