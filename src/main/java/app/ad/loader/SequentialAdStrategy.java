/*
 * Tries position configs one at a time in list order, showing the first ad that loads. loadAds
 * starts at index 0; each load result comes back through AdLoaderCallback into onLoadResult, which
 * either shows the ad or advances index and calls loadByIndex again. A config whose loader cannot
 * be created is skipped at once. Past the list end, finished is set and the ad's listener gets
 * AdError code 10, with an extra "20003" report when no loader was ever created. showAd and
 * triggerShake act only once finished with a loaded current loader.
 */
package app.ad.loader;

import cn.zallazo.admin.ad.adapter.AdapterAdLoader;
import cn.zallazo.admin.api.ApiManager;
import cn.zallazo.admin.api.bean.PosInfoBean;
import cn.zallazo.admin.exception.AdError;
import cn.zallazo.admin.util.ALog;

import java.util.List;

import app.sdk.core.ad.AdSource;

/**
 * 顺序下降策略
 */
public class SequentialAdStrategy<T extends AdSource, Y extends AdapterAdLoader>
    extends AdLoadStrategy<T, Y> {
  /**
   * True once any config produced a loader; picks the end-of-list message and whether "20003" is
   * reported.
   */
  public boolean hasLoader;
  public boolean finished;
  public int index;

  public AdLoaderCallback currentLoader;

  public SequentialAdStrategy(String posId, T adSource) {
    super(posId, adSource);
    hasLoader = false;
    finished = false;
    index = 0;
  }


  /**
   * Example with three configs where config 0 yields no loader and config 1 fails: index goes 0 to
   * 1 through the else branch, config 1's failure result raises it to 2, and config 2 loads; if
   * that also fails, index becomes 3 and the end branch reports "all third ad no data".
   */
  private void loadByIndex(List<PosInfoBean> posInfoList) {
    if (index >= posInfoList.size()) {
      finished = true;
      if (!hasLoader) {
        notifyFailure("adapterAdLoader is null");
        ApiManager.reportError("20003", posId);
      } else {
        notifyFailure("all third ad no data");
      }
      return;
    }
    PosInfoBean posInfoBean = posInfoList.get(index);
    ALog.i(tag, "loadAdByStrategy posInfo: " + posInfoBean);
    AdapterAdLoader adapterAdLoader = adSource.createLoader(posId, posInfoBean);

    if (adapterAdLoader != null) {
      hasLoader = true;
      ALog.i(tag, " createAdapterLoader succeed " + adapterAdLoader.getClass().getSimpleName());
      AdLoaderCallback callback = new AdLoaderCallback(adapterAdLoader, () -> {
        SequentialAdStrategy.this.onLoadFinished(posInfoList);
      });
      currentLoader = callback;
      // Stored before the load starts, so a synchronous result that starts the next loader
      // cannot put that loader's callback under this config.
      loaders.put(posInfoBean, callback);
      adapterAdLoader.loadAdObject(posInfoBean, callback);
    } else {
      index++;
      loadByIndex(posInfoList);
      // Logged only after the recursive call returns, so it appears after the logs of later
      // configs.
      ALog.e(tag, " createAdapterLoader failed");
    }
  }

  private void onLoadFinished(List<PosInfoBean> posInfoList) {
    // Results arriving after release are dropped, so no further loader is started or shown.
    if (!isReleased()) {
      onLoadResult(posInfoList);
    }
  }

  private void onLoadResult(List<PosInfoBean> posInfoList) {
    try {
      if (currentLoader != null && currentLoader.isLoaded()) {
        ALog.i(tag, " checkLoadAdObjectResult succeed 请求成功 " + index);
        finished = true;
        // The ad is shown here as soon as loading succeeds, without waiting for showAd; any
        // exception in this block is swallowed.
        currentLoader.getLoader().showAdObject();
      } else {
        ALog.i(tag, " checkLoadAdObjectResult succeed 请求失败 " + index);
        index++;
        loadByIndex(posInfoList);
      }
    } catch (Throwable throwable) {
    }
  }

  private void notifyFailure(String message) {
    AdError adError = new AdError(10, message);
    adError.log();
    if (adSource.getAd().getAdListener() != null) {
      adSource.getAd().getAdListener().onAdFailed(adError);
    }
  }

  @Override
  public void loadAds() {
    List<PosInfoBean> posInfoList = getPosInfos();
    // An empty or null list fails at once, leaving index and finished unchanged.
    if (posInfoList == null || posInfoList.isEmpty()) {
      notifyFailure("posInfoList is null");
      return;
    }
    ALog.i(tag, "loadAdByStrategy size: " + posInfoList.size());
    try {
      loadByIndex(posInfoList);
    } catch (Throwable throwable) {
      notifyFailure("adapterAdLoader is null" + throwable.getMessage());
    }
  }

  @Override
  public void showAd() {
    try {
      if (isReleased()) {
        return;
      }
      if (isPaused()) {
        return;
      }
      showLoadedAd();
    } catch (Throwable throwable) {
      notifyFailure("showad is error" + throwable.getMessage());
    }
  }

  @Override
  public void triggerShake() {
    try {
      if (finished && currentLoader != null && currentLoader.isLoaded()) {
        currentLoader.getLoader().shakeClick();
      }
    } catch (Throwable throwable) {
    }
  }

  private void showLoadedAd() {
    try {
      if (finished && currentLoader != null && currentLoader.isLoaded()) {
        currentLoader.getLoader().showAdObject();
      } else if (finished) {
        notifyFailure("all third ad no data");
      }
    } catch (Throwable throwable) {
    }
  }
}
