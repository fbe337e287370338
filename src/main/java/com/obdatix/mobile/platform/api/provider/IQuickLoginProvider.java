/*
 * ARouter provider contract that starts a one-key login from a Context and reports through a
 * QuickLoginCallback.
 */
package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.config.platform.api.login.callback.QuickLoginCallback;

public interface IQuickLoginProvider extends IProvider {

  /**
   *快速登录
   */
  void startOneKeyLogin(Context context, QuickLoginCallback callback, boolean isAnimation);
}
