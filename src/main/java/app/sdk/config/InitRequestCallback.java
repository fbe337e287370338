/*
 * Turns raw HTTP callbacks for the init config request into typed results: a transport failure
 * becomes AdError 102, while an empty body, a body that is not ok, or one that fails to parse each
 * becomes AdError 101. Only a parsed ok body reaches the abstract onSuccess, with the
 * InitConfigBean and the result JSON.
 */
package app.sdk.config;

import cn.zallazo.admin.api.bean.BaseBean;
import cn.zallazo.admin.api.bean.InitConfigBean;
import cn.zallazo.admin.exception.AdError;
import cn.zallazo.admin.http.RequestCallback;

/**
 * 远程初始化 配置
 */
public abstract class InitRequestCallback implements RequestCallback {
  public abstract void onSuccess(InitConfigBean bean, String response);

  public abstract void onFail(AdError error);

  @Override
  public void onFail(Throwable throwable) {
    onFail(new AdError(102, throwable.getMessage()));
  }

  @Override
  public void onSuccess(String content) {
    if (content == null || content.length() <= 0) {
      onFail(new AdError(101, "response data null"));
      return;
    }

    try {
      BaseBean bean = BaseBean.toBean(content);
      if (bean.isOk()) {
        onSuccess(bean.getInitConfig(), bean.getResultJson());
      } else {
        onFail(new AdError(101, "response data not ok"));
      }
    } catch (Throwable e) {
      e.printStackTrace();
      onFail(new AdError(101, "response data error"));
    }
  }


}
