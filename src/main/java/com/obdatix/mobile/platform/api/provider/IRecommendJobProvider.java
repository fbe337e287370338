package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obdatix.common.entity.WorkEntity;

import java.util.List;

import app.shared.platform.api.callback.recommend.RecommendJobCallback;

/**
 * initDialog takes the caller's FragmentManager; the other methods report scroll state, page
 * visibility and the tracking position.
 */
public interface IRecommendJobProvider extends IProvider {

  /**
   * 浮层职位列表页初始化方法
   */
  void initDialog(Context context, RecommendJobCallback callback, FragmentManager fragmentManager);

  /**
   * 职位列表是否在滑动
   */
  boolean onJobListStartScroll();

  /**
   * 页面可见状态变化时调用
   *
   * @param showFloat 是否显示浮层
   */
  void onPageVisibleChanged(boolean showFloat);

  /**
   * 设置埋点位置
   */
  void setTrackPosition(long positionFir, long positionSec);

  /**
   * The page's recommended jobs, which the layer lists
   */
  void showRecommendJob(List<WorkEntity> jobs);
}
