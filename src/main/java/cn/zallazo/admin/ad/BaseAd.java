/*
 * Base for each ad type: it holds position id, size, listener, timeout, scene map and bid data,
 * and hands loading, showing and lifecycle events to a DefaultAdLoader built in the constructor.
 * loadAd reads ApiManager's init state and either loads at once, queues a callback keyed by posId
 * that loads or fails when init ends, or fails straight away. A lifecycle listener registered with
 * LifecycleManager forwards resume, pause and destroy of the owning Activity to the loader.
 * release unregisters that listener and releases the loader, and onDestroyed marks the ad released
 * and drops the Activity.
 */
package cn.zallazo.admin.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zallazo.admin.AdSdk;
import cn.zallazo.admin.ad.bean.AdSize;
import cn.zallazo.admin.ad.impl.BannerAd;
import cn.zallazo.admin.ad.impl.InterstitialAsyncAd;
import cn.zallazo.admin.ad.impl.RewardVideoAd;
import cn.zallazo.admin.ad.impl.SplashAd;
import cn.zallazo.admin.ad.loader.AdLoader;
import cn.zallazo.admin.api.ApiManager;
import cn.zallazo.admin.api.bean.PriceNoticeBean;
import cn.zallazo.admin.exception.AdError;
import cn.zallazo.admin.util.ALog;
import cn.zallazo.admin.util.LocationUtils;

import app.sdk.core.lifecycle.ActivityLifecycleListener;
import app.sdk.core.lifecycle.LifecycleManager;
import app.sdk.core.loader.DefaultAdLoader;
import app.sdk.core.loader.OnDestroyListener;

import java.util.HashSet;
import java.util.Map;

/**
 * 广告实现的基类
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseAd<T extends AdListener> implements OnDestroyListener {

  /**
   * 上下文
   */
  public Activity mActivity;

  /**
   * 广告的id
   */
  public String mPosId;

  /**
   * 广告大小
   */
  public AdSize mAdSize;

  /**
   * 策略加载器
   */
  public AdLoader mAdLoader;

  /**
   * 默认加载位置信息。若要关闭，需要在调用loadAd()前设置为false
   */
  public boolean isLoadLocation = true;

  /** 广告事件监听器 */
  public T mAdListener;

  /**
   * 请求超时时间,单位ms
   */
  public long mTimeOut = 3000;

  /**
   * 是否显示广告
   */
  public boolean mIsShow = true;
  /**
   * 是否调用了 showAd 方法，同一个广告位，不能多次调用 showAd
   */
  public boolean mIsCallShow = false;

  /**
   * 场景参数
   */
  public Map<String, String> mScenesMap;

  /**
   * 当前是否释放
   */
  public volatile boolean mIsReleased;

  /**
   * 支持的设备平台
   */
  public HashSet<String> channelList = new HashSet<>();

  /**
   * 本次竞价出价
   */
  public int bidPrice = 0;

  /**
   * 生命周期监听
   */
  public ActivityLifecycleListener mLifecycleListener;

  /**
   * Delegates with listenLifecycle set to true, so ads built this way register for lifecycle
   * events unless they are InterstitialAsyncAd.
   */
  public BaseAd(Activity activity) {
    this(activity, true);
  }

  /**
   * The listener compares activities by identity, so events from any other Activity are ignored;
   * it is created before initAdLoader runs and registered after it.
   */
  public BaseAd(Activity activity, boolean listenLifecycle) {
    mActivity = activity;
    mLifecycleListener = new ActivityLifecycleListener() {

      @Override
      public void onActivityResumed(Activity activity) {
        if (mAdLoader != null && activity == mActivity) {
          mAdLoader.onResumed();
        }
      }

      @Override
      public boolean onActivityDestroyed(Activity activity) {
        // Returns true only when the owning Activity is destroyed and a loader exists, after
        // releasing that loader.
        if (mAdLoader != null && activity == mActivity) {
          mAdLoader.release();
          return true;
        }
        return false;
      }

      @Override
      public void onActivityPaused(Activity activity) {
        if (mAdLoader != null && activity == mActivity) {
          mAdLoader.onPaused();
        }
      }
    };
    //初始化策略加载器
    initAdLoader();

    // InterstitialAsyncAd, and callers passing false, skip registration, so their loader gets no
    // resume, pause or destroy calls from this listener.
    if (!(this instanceof InterstitialAsyncAd) && listenLifecycle) {
      LifecycleManager.getInstance().register(mLifecycleListener);
    }
  }

  /**
   * 不展示广告
   */
  public void doNoShow() {
    // For any other ad type the call is ignored and mIsShow stays true.
    if (this instanceof BannerAd || this instanceof SplashAd || this instanceof RewardVideoAd) {
      mIsShow = false;
    }
  }

  /**
   * 广告位id
   */
  public String getPosId() {
    return mPosId;
  }

  /**
   * 广告位id
   *
   * @param posId 广告位id
   */
  public void setAdId(String posId) {
    mPosId = posId;
  }

  /**
   * 获取广告大小，如果返回为空值，则为广告没有尺寸的概念
   */
  public AdSize getAdSize() {
    return mAdSize;
  }

  /**
   * 设置广告大小
   */
  public void setAdSize(AdSize adSize) {
    mAdSize = adSize;
  }

  /**
   * 广告监听器
   */
  public T getAdListener() {
    return mAdListener;
  }

  /**
   * 广告监听器
   */
  public void setAdListener(T adListener) {
    mAdListener = adListener;
  }

  /**
   * 获取广告超时时间
   */
  public long getTimeout() {
    return mTimeOut;
  }

  /**
   * 设置广告超时时间
   *
   * @param timeout 单位/ms
   */
  public void setTimeout(long timeout) {
    // Values of zero or less are ignored; any other value replaces the timeout, higher or lower.
    if (timeout > 0) {
      mTimeOut = timeout;
    }
  }

  /**
   * 请求广告
   */
  public void loadAd() {
    // There are three outcomes: if init has succeeded, the ad loads now; if init is still running,
    // a callback is queued under mPosId; otherwise the listener gets an init error and an error is
    // reported.
    if (ApiManager.checkAdSdkInitStatus()) {
      // 1、初始化sdk已经成功，马上请求广告
      ALog.innerD("init===", "初始化已经成功，开始请求广告");
      realLoadAd();
    } else if (ApiManager.isInitRunning()) {
      // 2、初始化流程还未回调，等待初始化结果回调后，再请求广告
      ALog.innerD("init===", "初始化未结束，等待请求广告");
      ApiManager.reportError("10004", mPosId);
      // The callback removes its own entry first, then loads on success or sends the init error to
      // the listener; AdSdk's init wrapper calls it while walking getInnerCallback.
      ApiManager.putInnerCallback(mPosId, new AdSdk.InitCallback() {
        @Override
        public void onInitResult(boolean isSuccess) {
          ApiManager.removeInnerCallback(mPosId);
          if (isSuccess) {
            ALog.innerD("init===", "初始化结束，准备请求广告");
            realLoadAd();
          } else {
            if (getAdListener() != null) {
              getAdListener().onAdFailed(new AdError(100, "init error"));
            }
          }
        }
      });
    } else {
      // 3、初始化sdk失败，无法进行广告请求
      if (getAdListener() != null) {
        getAdListener().onAdFailed(new AdError(100, "init error"));
      }
      ApiManager.reportError("10003", mPosId);
    }
  }

  private void realLoadAd() {
    try {
      // The location preference is pushed to LocationUtils on every load, so a change to
      // isLoadLocation takes effect on the next load.
      LocationUtils.getInstance().setIsAdLoadLocation(isLoadLocation);
      checkAdSettings();
      // A null mPosId fails through the listener, while an empty one is only logged by
      // checkAdSettings and still reaches the loader.
      if (mAdLoader != null && mPosId != null) {
        mAdLoader.loadAd(mPosId);
      } else {
        if (getAdListener() != null) {
          getAdListener()
              .onAdFailed(new AdError(100, "do not support " +
                  getClass().getSimpleName()));
        }
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * 展示广告
   */
  public void showAd() {
    try {
      if (mIsShow) {
        return;
      }
      if (mIsCallShow) {
        ALog.d("", "广告素材只能展示一次");
        return;
      }
      // Set before the loader is asked to show, so any later call returns early even if this first
      // attempt failed.
      mIsCallShow = true;

      // Only banner, splash and reward-video ads with a loader and a posId reach the loader; any
      // other type, or a null posId, falls through to the show error.
      if (this instanceof BannerAd || this instanceof SplashAd
          || this instanceof RewardVideoAd) {
        if (mAdLoader != null && mPosId != null) {
          mAdLoader.showAd();
          return;
        }
      }

      if (getAdListener() != null) {
        getAdListener().onAdFailed(new AdError(101, "show ad error"));
      }
    } catch (Throwable ignored) {
      // A throw while showing is reported with the same show error as an unsupported type.
      if (getAdListener() != null) {
        getAdListener().onAdFailed(new AdError(101, "show ad error"));
      }
    }
  }

  /**
   * 摇一摇事件
   */
  public void shakeClick() {
    try {
      if (mAdLoader != null) {
        mAdLoader.shakeClick();
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * 设置场景
   */
  public void setScenes(Map<String, String> scenesMap) {
    mScenesMap = scenesMap;
  }

  /**
   * 获取场景
   */
  public Map<String, String> getScenes() {
    return mScenesMap;
  }

  /**
   * 发送价格通知
   */
  public void sendWinNotice(int price) {
    // Before init has succeeded the notice is dropped silently, with no listener call.
    if (!ApiManager.checkAdSdkInitStatus()) {
      return;
    }
    setNoticePrice("win", price);
  }

  /**
   * 发送价格通知
   */
  public void sendLossNotice(int price) {
    if (!ApiManager.checkAdSdkInitStatus()) {
      return;
    }
    setNoticePrice("loss", price);
  }

  /**
   * 发送价格通知
   */
  private void setNoticePrice(String win, int price) {
    // The price is sent as its decimal string, so 150 becomes "150", together with mPosId and
    // "win" or "loss".
    PriceNoticeBean priceNoticeBean = new PriceNoticeBean(mPosId, win, String.valueOf(price));
    ApiManager.noticeBidPrice(priceNoticeBean);
  }

  /**
   * 释放资源
   */
  public void release() {
    try {
      ALog.innerD("", "release......" + mIsReleased);
      // mIsReleased is set only by onDestroyed, so repeated release calls before that keep
      // unregistering and releasing the loader.
      if (mIsReleased) {
        return;
      }
      LifecycleManager.getInstance().unregister(mLifecycleListener);
      mAdLoader.release();
    } catch (Throwable t) {
      //防止极端例外
    }
  }

  @Override
  public void onDestroyed() {
    // Runs as the OnDestroyListener callback; after it, release() returns at once and the Activity
    // reference is gone, so getContext returns null.
    mIsReleased = true;
    if (mActivity != null) {
      mActivity = null;
    }
  }

  public Context getContext() {
    return mActivity != null ? mActivity : null;
  }

  /**
   * 策略加载器
   */
  private void initAdLoader() {
    // Called from the constructor before lifecycle registration, so the listener's null checks on
    // mAdLoader pass from the start.
    mAdLoader = new DefaultAdLoader<>(this);
  }

  /**
   * 检查广告位设置
   */
  private void checkAdSettings() {
    if (TextUtils.isEmpty(mPosId)) {
      ALog.i(getClass().getSimpleName(), "posId为空（调用setAdId('广告位的posId')）");
    }
  }

  /**
   * 是否已释放
   */
  public boolean isReleased() {
    return mIsReleased;
  }

  public void setBidPrice(int bidPrice) {
    this.bidPrice = bidPrice;
  }

  public boolean isShow() {
    return mIsShow;
  }


  /**
   * 当前广告加载器支持的设备
   */
  public void setChannel(String channel) {
    if (!TextUtils.isEmpty(channel)) {
      // Brands are lowercased on entry, so "ABC" is stored as "abc"; null or empty values are
      // ignored.
      channelList.add(channel.toLowerCase());
    }
  }

  /**
   * 是否只支持该设备
   */
  public boolean hasContainsProduct() {
    String buildBrand = Build.BRAND;
    // Build.BRAND is lowercased the same way, so matching ignores case; with no channel set, this
    // returns false.
    return channelList.contains(buildBrand.toLowerCase());
  }

  public int getBidPrice() {
    return bidPrice;
  }
}
