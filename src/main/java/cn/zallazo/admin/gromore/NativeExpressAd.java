/*
 * Hands an already rendered view to the mediation SDK as an express ad. getExpressView returns the
 * view as it is, and render reports success at once because nothing is left to draw.
 */
package cn.zallazo.admin.gromore;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * A native ad already rendered by the wrapper SDK, handed to GroMore as an express ad.
 */
public class NativeExpressAd extends MediationCustomNativeAd {
    private final View mAdView;

    public NativeExpressAd(View adView) {
        mAdView = adView;
        setExpressAd(true);
    }

    @Override
    public View getExpressView() {
        return mAdView;
    }

    @Override
    public void render() {
        // The two size arguments are passed as given.
        callRenderSuccess(-1, -2);
    }
}
