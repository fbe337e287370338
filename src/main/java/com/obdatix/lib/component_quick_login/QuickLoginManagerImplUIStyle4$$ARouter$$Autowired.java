/*
 * Injects the "/login/updateUserInfo" provider into a QuickLoginManagerImplUIStyle4 instance
 * through ARouter lookups, so the manager can forward user-info updates without naming the
 * provider's class.
 */
package com.obdatix.lib.component_quick_login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuickLoginManagerImplUIStyle4$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuickLoginManagerImplUIStyle4 substitute = (QuickLoginManagerImplUIStyle4)target;
    // The target must be a QuickLoginManagerImplUIStyle4, or the cast throws; the route result is
    // cast to IUserInfoUpdateProvider and assigned to the public field.
    substitute.userInfoUpdateProvider = (IUserInfoUpdateProvider) ARouter.getInstance().build("/login/updateUserInfo").navigation();
  }
}
