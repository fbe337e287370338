/*
 * Banner unit. When its loader reports a load, it only calls the listener's onAdLoaded. When
 * shown, it renders the ad data into the caller's container through an AdObjectView whose close
 * action forwards onAdClose.
 */
package cn.zallazo.admin.ad.impl;

import android.app.Activity;
import android.view.ViewGroup;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.adapter.AdObjectView;
import cn.zallazo.admin.ad.adapter.AdPresenter;
import cn.zallazo.admin.ad.listener.BannerAdListener;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;

/**
 * 横幅广告：展示时渲染进接入方给的容器，点关闭后移除
 */
public class BannerAd extends BaseAd<BannerAdListener> implements AdPresenter {

    public ViewGroup mContainer;

    public BannerAd(Activity activity, ViewGroup container, boolean listenLifecycle) {
        super(activity, listenLifecycle);
        mContainer = container;
    }

    @Override
    public void onAdObjectLoaded(CustomAdPosResult adData) {
        if (getAdListener() != null) {
            getAdListener().onAdLoaded();
        }
    }

    @Override
    public void onAdObjectShow(CustomAdPosResult adData) {
        // Clears the container first, so showing again replaces an earlier banner instead of
        // stacking a second one on it.
        mContainer.removeAllViews();
        mContainer.addView(new AdObjectView(mActivity, adData, this, () -> {
            if (getAdListener() != null) {
                getAdListener().onAdClose();
            }
        }));
    }
}
