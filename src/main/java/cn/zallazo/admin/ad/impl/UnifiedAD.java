/*
 * Self-rendered feed unit. On load it hands the raw ad data to onAdLoaded and shows nothing
 * itself. The caller renders the ad and then calls bindAdToView, which wires up clicks and reports
 * exposure.
 */
package cn.zallazo.admin.ad.impl;

import android.app.Activity;
import android.view.View;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.adapter.AdPresenter;
import cn.zallazo.admin.ad.listener.UnifiedAdListener;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;

/**
 * 自渲染信息流广告：加载成功把素材交给接入方，接入方渲染后调用 bindAdToView
 */
public class UnifiedAD extends BaseAd<UnifiedAdListener> implements AdPresenter {

    public UnifiedAD(Activity activity, boolean listenLifecycle) {
        super(activity, listenLifecycle);
    }

    @Override
    public void onAdObjectLoaded(CustomAdPosResult adData) {
        if (getAdListener() != null) {
            getAdListener().onAdLoaded(adData);
        }
    }

    @Override
    public void onAdObjectShow(CustomAdPosResult adData) {
    }

    /**
     * 接入方渲染广告的视图：上屏算曝光，点击告诉监听器
     */
    public void bindAdToView(View view) {
        // Replaces any click listener already set on the caller's view.
        view.setOnClickListener(v -> {
            if (getAdListener() != null) {
                getAdListener().onAdClick();
            }
        });
        // The view is already on screen, so exposure is reported now, because no attach event will
        // come for it.
        if (view.isAttachedToWindow()) {
            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Unregisters first, so exposure is reported on the first attach only and not
                // again on each re-attach.
                v.removeOnAttachStateChangeListener(this);
                if (getAdListener() != null) {
                    getAdListener().onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
