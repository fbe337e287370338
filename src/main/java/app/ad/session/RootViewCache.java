package app.ad.session;

import cn.zallazo.admin.view.RootTouchViewGroup;

import java.util.HashMap;

/**
 * Static map from ad id to its RootTouchViewGroup, shared across the process; putting under an
 * existing id replaces the earlier view.
 */
public class RootViewCache {
  public static HashMap<String, RootTouchViewGroup> cache = new HashMap<>();

  public static void removeView(String adId) {
    try {
      cache.remove(adId);
    } catch (Throwable t) {
    }
  }

  /**
   * Returns null both for an unknown id and if the lookup throws.
   */
  public static RootTouchViewGroup getView(String adId) {
    try {
      return cache.get(adId);
    } catch (Throwable t) {
      return null;
    }
  }

  public static void putView(String adId, RootTouchViewGroup rootTouchViewGroup) {
    try {
      cache.put(adId, rootTouchViewGroup);
    } catch (Throwable t) {
    }
  }
}
