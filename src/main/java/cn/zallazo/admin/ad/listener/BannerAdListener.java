/*
 * Adds a no-argument load signal; the banner renders itself into its container.
 */
package cn.zallazo.admin.ad.listener;

/**
 * 横幅广告监听：加载成功后广告渲染在容器里
 */
public interface BannerAdListener extends AdEventListener {
    void onAdLoaded();
}
