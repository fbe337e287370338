package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zallazo.admin.ad.impl.SplashAd;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import org.json.JSONObject;

public class CustomerSplashLoader$1 implements Runnable {
    public final CustomerSplashLoader loader;
    public final MediationCustomServiceConfig config;
    public final Context context;

    public CustomerSplashLoader$1(final CustomerSplashLoader loader, final MediationCustomServiceConfig config, final Context context) {
        this.loader = loader;
        this.config = config;
        this.context = context;
    }
    
    @Override
    public void run() {
        try {
            final String adnNetworkSlotId = this.config.getADNNetworkSlotId();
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
            // The splash container fills its parent in both dimensions (MATCH_PARENT,
            // MATCH_PARENT).
            this.loader.mSplashView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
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
            this.loader.mSplashAd.doNoShow();
            // The listener is set before loadAd, so it is in place when loading starts.
            this.loader.mSplashAd.setAdListener(this.loader.getListener());
            this.loader.mSplashAd.loadAd();
        }
        catch (Throwable t2) {
            this.loader.callLoadFail(-1, "load ad fail");
        }
    }
}
