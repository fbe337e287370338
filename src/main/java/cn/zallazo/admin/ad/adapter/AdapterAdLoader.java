/*
 * Base class for per-platform loaders. loadAdObject stores the position and callback, posts a
 * main-thread timeout of mAd.getTimeout() ms, and then calls the subclass's requestAd. Whichever
 * of loadSucceed, loadFailed or the timeout runs first decides the result, and mDone turns every
 * later one into a no-op. release sets mReleased, after which nothing more is reported. On success
 * the ad data is kept for showAdObject, which hands it once to an ad that implements AdPresenter.
 */
package cn.zallazo.admin.ad.adapter;

import android.os.Handler;
import android.os.Looper;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.api.bean.PosInfoBean;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;
import cn.zallazo.admin.util.ALog;

/**
 * 一个平台的适配加载器：请求该平台的广告，成功后交给广告单元展示。
 * 超过广告的超时时间还没有结果算失败，之后的结果不再理会
 */
public abstract class AdapterAdLoader {

    private static final String TAG = "AdapterAdLoader";

    protected final BaseAd<?> mAd;
    protected PosInfoBean mPosInfo;
    protected CustomAdPosResult mAdData;
    private AdapterAdLoaderCallback mCallback;
    private boolean mDone;
    private boolean mShown;
    private boolean mReleased;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so removeCallbacks can cancel exactly this post. If it runs before
     * any platform result arrives, the load fails with message "timeout".
     */
    private final Runnable mTimeout = () -> loadFailed("timeout");

    public AdapterAdLoader(BaseAd<?> ad) {
        mAd = ad;
    }

    public void loadAdObject(PosInfoBean posInfo, AdapterAdLoaderCallback callback) {
        mPosInfo = posInfo;
        mCallback = callback;
        mHandler.postDelayed(mTimeout, mAd.getTimeout());
        requestAd(posInfo);
    }

    /**
     * 请求平台广告，结束时在主线程调用 loadSucceed 或 loadFailed
     */
    protected abstract void requestAd(PosInfoBean posInfo);

    protected void loadSucceed(CustomAdPosResult adData) {
        // Shared guard with loadFailed: a platform result arriving after the timeout, or any
        // result after release, is dropped.
        if (mDone || mReleased) {
            return;
        }
        mDone = true;
        mHandler.removeCallbacks(mTimeout);
        mAdData = adData;
        // The price is set on the ad before the presenter and callback run, so both already see
        // it.
        mAd.setBidPrice(adData.bidPrice);
        if (mAd instanceof AdPresenter) {
            ((AdPresenter) mAd).onAdObjectLoaded(adData);
        }
        mCallback.onLoadAdObjectSucceed(mPosInfo);
    }

    protected void loadFailed(String message) {
        if (mDone || mReleased) {
            return;
        }
        mDone = true;
        mHandler.removeCallbacks(mTimeout);
        ALog.i(TAG, mPosInfo + " load failed: " + message);
        mCallback.onLoadAdObjectFailed(mPosInfo);
    }

    /**
     * 展示已加载的广告，只展示一次。doNoShow 的广告要等接入方调用 showAd 后才展示
     */
    public void showAdObject() {
        // Returns when nothing has loaded, when the ad was already shown, after release, or when
        // the ad neither reports isShow() nor has mIsCallShow set.
        if (mAdData == null || mShown || mReleased || (!mAd.isShow() && !mAd.mIsCallShow)) {
            return;
        }
        mShown = true;
        if (mAd instanceof AdPresenter) {
            ((AdPresenter) mAd).onAdObjectShow(mAdData);
        }
    }

    /**
     * 摇一摇，支持的平台覆盖
     */
    public void shakeClick() {
    }

    public void onResumed() {
    }

    public void onPaused() {
    }

    public void release() {
        // Cancelling the timeout together with the flag keeps a pending timeout from reporting a
        // failure after teardown.
        mReleased = true;
        mHandler.removeCallbacks(mTimeout);
    }
}
