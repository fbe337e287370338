/*
 * Reward-video unit built with the single-argument BaseAd constructor and a plain AdListener; it
 * has no presenting behaviour of its own.
 */
package cn.zallazo.admin.ad.impl;

import android.app.Activity;

import cn.zallazo.admin.ad.AdListener;
import cn.zallazo.admin.ad.BaseAd;

/**
 * 激励视频广告（手动展示：doNoShow 后调用 showAd）
 */
public class RewardVideoAd extends BaseAd<AdListener> {

    public RewardVideoAd(Activity activity) {
        super(activity);
    }
}
