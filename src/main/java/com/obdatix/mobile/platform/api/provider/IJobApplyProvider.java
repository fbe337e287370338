package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * arrivalType and showMask are boxed, so callers may pass null; implementations must check them
 * before unboxing.
 */
public interface IJobApplyProvider extends IProvider {

  /**
   * 联系用人方或招聘员工组件
   *
   * @param activity    activity
   * @param contactName 联系人名字
   * @param jobName     岗位名称
   * @param arrivalType 到岗类型
   * @param companyName 公司名称
   * @param contactId   联系人Id
   * @param showMask    是否显示遮罩
   */
  void contact(Context activity, String contactName, String jobName, Integer arrivalType, String companyName,
               String contactId, Boolean showMask, String enterpriseName, String jobId);


  /**
   * 申请延迟组件
   *
   * @param jobPartId   岗位ID
   * @param applyRecord applyRecord
   */
  void delayJobApply(Long jobPartId, Long applyRecord, Context activity);
}
