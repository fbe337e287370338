/*
 * Base for strategies that load ads for one placement id from a list of position configs, keeping
 * one AdLoaderCallback per config in the loaders map. Subclasses fill that map as they start
 * loaders; pause and resume then forward to every stored loader, and release releases them all,
 * clears the map and nulls posId and adSource. The paused flag changes only through setPaused,
 * never through pause or resume.
 */
package app.ad.loader;

import cn.zallazo.admin.ad.adapter.AdapterAdLoader;
import cn.zallazo.admin.api.bean.PosInfoBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.sdk.core.ad.AdSource;

public abstract class AdLoadStrategy<T extends AdSource, Y extends AdapterAdLoader> {

  public String tag;

  public boolean released;
  public boolean paused;

  public List<PosInfoBean> posInfos;

  /**
   * Keyed by config, so storing a second callback under the same config replaces the first, and
   * only the latest one is later paused, resumed or released.
   */
  public Map<PosInfoBean, AdLoaderCallback> loaders;
  public String posId;
  public T adSource;

  public AdLoadStrategy(String posId, T adSource) {
    this.posId = posId;
    this.adSource = adSource;
    loaders = new HashMap<>();
    // Runtime subclass name, e.g. "SequentialAdStrategy", used as the log tag.
    tag = getClass().getSimpleName();
  }

  public boolean isPaused() {
    return paused;
  }

  public abstract void loadAds();

  public void resume() {
    if (loaders != null && loaders.size() > 0) {
      Iterator<PosInfoBean> keys = loaders.keySet().iterator();
      while (keys.hasNext()) {
        PosInfoBean next = keys.next();
        AdLoaderCallback callback = loaders.get(next);
        callback.getLoader().onResumed();
      }
    }
  }

  public boolean isReleased() {
    return released;
  }

  public abstract void showAd();

  public abstract void triggerShake();

  public void release() {
    released = true;
    if (loaders != null) {
      Iterator<PosInfoBean> keys = loaders.keySet().iterator();
      while (keys.hasNext()) {
        PosInfoBean next = keys.next();
        AdLoaderCallback callback = loaders.get(next);
        callback.getLoader().release();
      }
      loaders.clear();
    }
    posId = null;
    adSource = null;
  }

  public List<PosInfoBean> getPosInfos() {
    return posInfos;
  }

  public void setPosInfos(List<PosInfoBean> posInfos) {
    this.posInfos = posInfos;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void pause() {
    if (loaders != null && loaders.size() > 0) {
      Iterator<PosInfoBean> keys = loaders.keySet().iterator();
      while (keys.hasNext()) {
        PosInfoBean next = keys.next();
        AdLoaderCallback callback = loaders.get(next);
        callback.getLoader().onPaused();
      }
    }
  }
}
