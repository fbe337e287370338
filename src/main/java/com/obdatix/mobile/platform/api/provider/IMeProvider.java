/*
 * Declares an ARouter provider service whose one method takes a Context to make a jump.
 */
package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMeProvider extends IProvider {

  /**
   * 跳转到领先Me的入口
   * @param context self
   */
  void leadingJump(Context context);
}
