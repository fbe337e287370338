/*
 * Common post-load events inherited by the banner, native, splash and self-rendered listeners.
 */
package cn.zallazo.admin.ad.listener;

import cn.zallazo.admin.ad.AdListener;

/**
 * 广告展示后的事件：曝光、点击、关闭
 */
public interface AdEventListener extends AdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
