package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import com.obdatix.mobile.platform.api.entity.UserMode;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Call both methods after user data changes so every module sees the same state.
 */
public interface IUserInfoUpdateProvider extends IProvider {


  /**
   * 保证用户数据在各个模块是一致的。
   * Note: 数据发生改变后调用。
   * @param context
   * @param userMode
   */
  void updateUserInfo(Context context,UserMode userMode);

  /**
   * 清除用户在所有模块的数据
   * Note: 数据发生改变后调用。
   * @param context
   */
  void clearAllUserByOver(Context context);
}
