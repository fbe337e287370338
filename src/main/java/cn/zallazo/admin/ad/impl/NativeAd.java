/*
 * Template feed unit. On load it builds an AdObjectView at once and passes it to onAdLoaded, and
 * the caller then places that view itself. The view's close action forwards onAdClose. If no
 * listener is set at load time, no view is built.
 */
package cn.zallazo.admin.ad.impl;

import android.app.Activity;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.adapter.AdObjectView;
import cn.zallazo.admin.ad.adapter.AdPresenter;
import cn.zallazo.admin.ad.listener.NativeAdListener;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;

/**
 * 模板信息流广告：加载成功把渲染好的视图交给接入方，视图上屏算曝光，点关闭后移除
 */
public class NativeAd extends BaseAd<NativeAdListener> implements AdPresenter {

    public NativeAd(Activity activity, boolean listenLifecycle) {
        super(activity, listenLifecycle);
    }

    @Override
    public void onAdObjectLoaded(CustomAdPosResult adData) {
        if (getAdListener() == null) {
            return;
        }
        getAdListener().onAdLoaded(new AdObjectView(mActivity, adData, this, () -> {
            if (getAdListener() != null) {
                getAdListener().onAdClose();
            }
        }));
    }

    /**
     * Empty because the view was already handed to the caller at load time.
     */
    @Override
    public void onAdObjectShow(CustomAdPosResult adData) {
    }
}
