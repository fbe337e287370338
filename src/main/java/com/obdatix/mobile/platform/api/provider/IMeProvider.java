package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import e.b.a.a.c.e.d_2;

/**
 * Provider contract with one navigation entry that uses the caller's context.
 */
public interface IMeProvider extends d_2 {

  /**
   * 跳转到领先Me的入口
   * @param context self
   */
  void leadingJump(Context context);
}
