/*
 * Wraps a self-render channel ad for the mediation SDK. The constructor copies title, description,
 * image and icon from the ad data and marks the ad as not express, so the mediation SDK draws the
 * view itself. registerViewForInteraction then binds the UnifiedAD to that container. The values
 * are copied once, so later changes to adData's fields are not seen.
 */
package cn.zallazo.admin.gromore;

import android.view.ViewGroup;

import cn.zallazo.admin.ad.impl.UnifiedAD;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * A self-render ad's texts and images handed to GroMore; the view GroMore renders is bound to the ad.
 */
public class FeedNativeAd extends MediationCustomNativeAd {
    private final UnifiedAD mUnifiedAD;

    public FeedNativeAd(UnifiedAD unifiedAD, CustomAdPosResult adData) {
        mUnifiedAD = unifiedAD;
        setExpressAd(false);
        setTitle(adData.title);
        setDescription(adData.desc);
        setImageUrl(adData.imgUrl);
        setIconUrl(adData.iconUrl);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container) {
        mUnifiedAD.bindAdToView(container);
    }
}
