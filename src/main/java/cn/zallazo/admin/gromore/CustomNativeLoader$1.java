package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

/**
 * Loads the native ad in the render mode GroMore asks for.
 */
public class CustomNativeLoader$1 implements Runnable {
    public final CustomNativeLoader loader;
    public final MediationCustomServiceConfig config;
    public final Context context;

    public CustomNativeLoader$1(final CustomNativeLoader loader, final MediationCustomServiceConfig config, final Context context) {
        this.loader = loader;
        this.config = config;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            final String adnNetworkSlotId = this.config.getADNNetworkSlotId();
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
