/*
 * Holds static SDK settings: a table mapping error codes to messages and the endpoint URLs.
 * configureHost builds the infoConfig, notice and keenValue URLs from a host and the app id that
 * AdSdk returns at that moment, then starts two ApiManager requests for that id. Until it runs
 * with a non-empty host, the three endpoint URLs stay null and baseUrl keeps its default.
 */
package app.sdk.config;

import android.text.TextUtils;

import cn.zallazo.admin.AdSdk;
import cn.zallazo.admin.api.ApiManager;

import java.util.HashMap;

public class SdkConfig {

  /**
   * Keyed by the code string also passed to ApiManager.reportError, e.g. "20003" when no loader
   * could be created for a placement.
   */
  public static HashMap<String, String> errorMessages;

  static {
    errorMessages = new HashMap<>();
    errorMessages.put("10001", "初始化接口失败或者返回为空");
    errorMessages.put("10003", "没有调用初始化方法，或者没有传入 appId");
    errorMessages.put("10004", "请求广告时，初始化未完成");
    errorMessages.put("10002", "没有添加 wx appid");
    errorMessages.put("10005", "");

    errorMessages.put("20001", "用户使用的posid，与 初始化接口返回的配置不匹配");
    errorMessages.put("20002", "图片素材错误，不能正常加载");
    errorMessages.put("20003", "没有匹配到广告渠道");
  }

  public static HashMap<String, String> getErrorMessages() {
    return errorMessages;
  }

  public static String keenValueUrl;
  public static String infoConfigUrl;
  public static String noticeUrl;

  public static String baseUrl = "https://ad.sdkhost.example";

  public static String getKeenValueUrl() {
    return keenValueUrl;
  }

  public static String getInfoConfigUrl() {
    return infoConfigUrl;
  }

  public static String getNoticeUrl() {
    return noticeUrl;
  }

  public static String getBaseUrl() {
    return baseUrl;
  }

  public static void configureHost(String urlHost) {
    if (TextUtils.isEmpty(urlHost)) {
      return;
    }
    String appId = AdSdk.getInstance().getAppId();
    if (urlHost.endsWith("/")) {
      infoConfigUrl = urlHost + "infoConfig/" + appId;
      noticeUrl = urlHost + "notice/" + appId;
      // A host containing the partner domain has keenValue, and below baseUrl, pointed at the
      // default SDK host, while infoConfig and notice still use the given host.
      keenValueUrl =
          urlHost.contains("ad.partnerhost.example") ? "https://ad.sdkhost.example/keenValue/" + appId
              : urlHost + "keenValue/" + appId;
    } else {
      infoConfigUrl = urlHost + "/infoConfig/" + appId;
      noticeUrl = urlHost + "/notice/" + appId;
      keenValueUrl =
          urlHost.contains("ad.partnerhost.example") ? "https://ad.sdkhost.example/keenValue/" + appId
              : urlHost + "/keenValue/" + appId;
    }
    baseUrl = urlHost.contains("ad.partnerhost.example") ? "https://ad.sdkhost.example" : urlHost;
    // Both requests start only after every URL above has been set.
    ApiManager.requestFile(appId);
    ApiManager.getLocalFunctionInfo(appId);
  }
}
