/*
 * Adds a load signal that carries raw ad data for the caller to render.
 */
package cn.zallazo.admin.ad.listener;

import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;

/**
 * 自渲染信息流广告监听：加载成功给出素材，接入方渲染后用 UnifiedAD.bindAdToView 绑定视图
 */
public interface UnifiedAdListener extends AdEventListener {
    void onAdLoaded(CustomAdPosResult adData);
}
