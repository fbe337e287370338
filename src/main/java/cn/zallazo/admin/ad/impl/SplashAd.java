/*
 * Splash unit. On load it only signals onAdLoaded. On show it can switch the container to
 * immersive fullscreen, fills the container with an AdObjectView, and schedules close after
 * mSkipTime seconds. close is shared by the view's close action and the timer; it cancels the
 * timer, clears the container and calls onAdClose.
 */
package cn.zallazo.admin.ad.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.adapter.AdObjectView;
import cn.zallazo.admin.ad.adapter.AdPresenter;
import cn.zallazo.admin.ad.listener.SplashAdListener;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;

/**
 * 开屏广告：展示在接入方给的容器里，跳过时间（秒）倒计时结束或点跳过时关闭
 */
public class SplashAd extends BaseAd<SplashAdListener> implements AdPresenter {

    public ViewGroup mContainer;
    public long mSkipTime = 5;
    public boolean mImmersive;
    /**
     * A single Runnable instance, so removeCallbacks in close and onDestroyed can find the posted
     * timer.
     */
    private final Runnable mClose = this::close;

    public SplashAd(Activity activity, ViewGroup container, boolean listenLifecycle) {
        super(activity, listenLifecycle);
        mContainer = container;
    }

    public void setSkipTime(long skipTime) {
        // Zero and negative values are ignored, which keeps the previous time (5 by default).
        if (skipTime > 0) {
            mSkipTime = skipTime;
        }
    }

    /**
     * 展示时隐藏状态栏和导航栏
     */
    public void setImmersive(boolean immersive) {
        mImmersive = immersive;
    }

    @Override
    public void onAdObjectLoaded(CustomAdPosResult adData) {
        if (getAdListener() != null) {
            getAdListener().onAdLoaded();
        }
    }

    @Override
    public void onAdObjectShow(CustomAdPosResult adData) {
        if (mImmersive) {
            mContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        mContainer.addView(new AdObjectView(mActivity, adData, this, mClose),
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Seconds are turned into milliseconds: the default 5 gives 5000 ms.
        mContainer.postDelayed(mClose, mSkipTime * 1000);
    }

    private void close() {
        mContainer.removeCallbacks(mClose);
        mContainer.removeAllViews();
        if (getAdListener() != null) {
            getAdListener().onAdClose();
        }
    }

    @Override
    public void onDestroyed() {
        // Cancels a pending close so it cannot touch the container or the listener after
        // destruction.
        mContainer.removeCallbacks(mClose);
        super.onDestroyed();
    }
}
