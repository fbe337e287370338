/*
 * Drives one ad through a strategy built per position id. loadAd releases any earlier strategy and
 * makes a fresh one from StrategyFactory, passing itself as the AdSource. Show, resume, pause and
 * shake calls are forwarded to that strategy and do nothing while there is none. release ends the
 * strategy and tells the ad it is destroyed, and createLoader picks a loader from each position
 * config's platform name.
 */
package app.sdk.core.loader;

import cn.zallazo.admin.ad.AdListener;
import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.adapter.AdapterAdLoader;
import cn.zallazo.admin.ad.adapter.NetworkAdLoader;
import cn.zallazo.admin.ad.bean.AdPlatforms;
import cn.zallazo.admin.ad.loader.AdLoader;
import cn.zallazo.admin.api.ApiManager;
import cn.zallazo.admin.api.bean.PosInfoBean;
import cn.zallazo.admin.custom_ad.CustomAdLoader;
import cn.zallazo.admin.exception.AdError;

import app.ad.loader.AdLoadStrategy;
import app.ad.loader.StrategyFactory;
import app.sdk.core.ad.AdSource;

/**
 * 广告的默认加载器：按 FunctionConfig 下发的广告位配置，用加载策略依次尝试各平台
 */
public class DefaultAdLoader<T extends AdListener> implements AdLoader, AdSource {

    private final BaseAd<T> mAd;
    private AdLoadStrategy<?, ?> mStrategy;

    public DefaultAdLoader(BaseAd<T> ad) {
        mAd = ad;
    }

    @Override
    public void loadAd(String posId) {
        if (mStrategy != null) {
            // The old strategy is released before it is replaced, so a reload does not leave it
            // running next to the new one.
            mStrategy.release();
        }
        mStrategy = StrategyFactory.create(posId, this);
        // A null strategy means there is no config for posId. The error is reported, the listener
        // (if any) gets onAdFailed, and the field stays null so later calls do nothing.
        if (mStrategy == null) {
            ApiManager.reportError("20001", posId);
            if (mAd.getAdListener() != null) {
                mAd.getAdListener().onAdFailed(new AdError(10, "no config for posId " + posId));
            }
            return;
        }
        mStrategy.loadAds();
    }

    @Override
    public void showAd() {
        if (mStrategy != null) {
            mStrategy.showAd();
        }
    }

    @Override
    public void onResumed() {
        if (mStrategy != null) {
            mStrategy.setPaused(false);
            mStrategy.resume();
        }
    }

    @Override
    public void onPaused() {
        if (mStrategy != null) {
            mStrategy.setPaused(true);
            mStrategy.pause();
        }
    }

    @Override
    public void release() {
        if (mStrategy != null) {
            mStrategy.release();
            // Cleared so later calls do nothing and a following loadAd does not release the same
            // strategy twice.
            mStrategy = null;
        }
        // Called even when no strategy existed, so the ad is always told it is destroyed.
        mAd.onDestroyed();
    }

    @Override
    public void shakeClick() {
        if (mStrategy != null) {
            mStrategy.triggerShake();
        }
    }

    /**
     * 渠道广告由 sdk 自己请求，其余平台走各自的网络适配；未知平台返回 null
     */
    @Override
    public AdapterAdLoader createLoader(String posId, PosInfoBean posInfo) {
        AdPlatforms platform;
        try {
            // valueOf throws IllegalArgumentException for a name no constant matches and
            // NullPointerException for null; both end up in this catch and give null.
            platform = AdPlatforms.valueOf(posInfo.getPosPlatform());
        } catch (RuntimeException unknown) {
            return null;
        }
        // Example: platform channel gets a CustomAdLoader, and any other known platform gets a
        // NetworkAdLoader, both wrapping this same ad.
        return platform == AdPlatforms.channel ? new CustomAdLoader(mAd) : new NetworkAdLoader(mAd);
    }

    @Override
    public BaseAd<?> getAd() {
        return mAd;
    }
}
