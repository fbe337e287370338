package app.ad.session;

import cn.zallazo.admin.custom_ad.CustomReport;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;
import cn.zallazo.admin.util.ReportUtils;

import app.ad.listener.AdListener;

/**
 * Lazily created process-wide holder for the current ad session's listener and CustomAdPosResult;
 * setters replace earlier values, clear drops both, and getReport reads through to ReportUtils
 * rather than storing anything.
 */
public class AdSessionHolder {

  public static volatile AdSessionHolder instance;

  /**
   * Double-checked locking relies on instance being volatile, so a thread that sees it non-null
   * sees a fully built object.
   */
  public static AdSessionHolder getInstance() {
    if (instance == null) {
      synchronized (AdSessionHolder.class) {
        if (instance == null) {
          instance = new AdSessionHolder();
        }
      }
    }
    return instance;
  }

  public AdListener listener;

  public CustomAdPosResult posResult;

  public void clear() {
    listener = null;
    posResult = null;
  }

  public AdListener getListener() {
    return listener;
  }

  public CustomReport getReport() {
    return ReportUtils.getInstance().getReport();
  }

  public CustomAdPosResult getPosResult() {
    return posResult;
  }

  public void setPosResult(CustomAdPosResult posResult) {
    this.posResult = posResult;
  }

  public void setListener(AdListener listener) {
    this.listener = listener;
  }
}
