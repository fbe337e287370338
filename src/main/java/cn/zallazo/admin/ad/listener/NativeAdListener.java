/*
 * Adds a load signal that carries the ready view the caller must place.
 */
package cn.zallazo.admin.ad.listener;

import android.view.View;

/**
 * 模板信息流广告监听：加载成功给出渲染好的广告视图
 */
public interface NativeAdListener extends AdEventListener {
    void onAdLoaded(View adView);
}
