package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import app.shared.platform.api.callback.login.QuickLoginCallback;
import e.b.a.a.c.e.d_2;

/**
 * The login outcome is reported through the given QuickLoginCallback, not a return value.
 */
public interface IQuickLoginProvider extends d_2 {

  /**
   *快速登录
   */
  void startOneKeyLogin(Context context, QuickLoginCallback callback, boolean isAnimation);
}
