package app.ad.loader;

import cn.zallazo.admin.ad.adapter.AdapterAdLoader;
import cn.zallazo.admin.ad.adapter.AdapterAdLoaderCallback;
import cn.zallazo.admin.api.bean.PosInfoBean;
import cn.zallazo.admin.util.ALog;

/**
 * Records the outcome of one adapter load: each success or failure callback logs, sets state to 1
 * or -1, then tells the LoadDoneListener so the owning strategy can read isLoaded and decide what
 * to do next.
 */
public class AdLoaderCallback implements AdapterAdLoaderCallback {
  public String tag = AdLoaderCallback.class.getSimpleName();
  //0 未加载 1 加载成功 -1加载失败
  public int state;
  /**
   * May be null, in which case results are only recorded in state.
   */
  public LoadDoneListener listener;
  public AdapterAdLoader loader;

  public AdLoaderCallback(AdapterAdLoader loader, LoadDoneListener listener) {
    this.loader = loader;
    this.listener = listener;
    this.state = 0;
  }

  public boolean isLoaded() {
    return state == 1;
  }

  public AdapterAdLoader getLoader() {
    return loader;
  }

  @Override
  public void onLoadAdObjectFailed(PosInfoBean posInfoBean) {
    ALog.i(tag, "onLoadAdObjectFailed: " + posInfoBean);
    this.state = -1;
    if (listener != null) {
      listener.onLoadDone();
    }
  }

  @Override
  public void onLoadAdObjectSucceed(PosInfoBean posInfoBean) {
    ALog.i(tag, "onLoadAdObjectSucceed: " + posInfoBean);
    this.state = 1;
    if (listener != null) {
      listener.onLoadDone();
    }
  }

  /**
   * Carries no result; the receiver must query the callback's isLoaded to learn the outcome.
   */
  public interface LoadDoneListener {
    void onLoadDone();
  }
}
