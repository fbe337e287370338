/*
 * Banner subclass with the same construction and behaviour; it overrides nothing from BannerAd.
 */
package cn.zallazo.admin.ad.impl;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 服务（GroMore 自定义渠道）使用的横幅广告
 */
public class ServiceAd extends BannerAd {

    public ServiceAd(Activity activity, ViewGroup container, boolean listenLifecycle) {
        super(activity, container, listenLifecycle);
    }
}
