/*
 * Per-ad contract: load by position id, show, follow page resume and pause, release, and handle a
 * shake.
 */
package cn.zallazo.admin.ad.loader;

/**
 * 一个广告的加载器：按广告位加载、展示，跟随页面生命周期
 */
public interface AdLoader {
    void loadAd(String posId);

    void showAd();

    void onResumed();

    void onPaused();

    void release();

    void shakeClick();
}
