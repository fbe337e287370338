/*
 * Interstitial unit built with the single-argument BaseAd constructor and a plain AdListener; it
 * adds no behaviour of its own.
 */
package cn.zallazo.admin.ad.impl;

import android.app.Activity;

import cn.zallazo.admin.ad.AdListener;
import cn.zallazo.admin.ad.BaseAd;

/**
 * 异步插屏广告（不跟随页面生命周期）
 */
public class InterstitialAsyncAd extends BaseAd<AdListener> {

    public InterstitialAsyncAd(Activity activity) {
        super(activity);
    }
}
