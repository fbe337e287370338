/*
 * Adds a no-argument load signal to the common post-load events.
 */
package cn.zallazo.admin.ad.listener;

/**
 * 开屏广告监听：倒计时结束或点关闭时 onAdClose
 */
public interface SplashAdListener extends AdEventListener {
    void onAdLoaded();
}
