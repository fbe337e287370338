package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.shared.platform.api.callback.recommend.RecommendJobCallback;
import e.b.a.a.c.e.d_2;

/**
 * initDialog takes the caller's FragmentManager; the other methods report scroll state, page
 * visibility and tracking counts.
 */
public interface IRecommendJobProvider extends d_2 {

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
  void setTrackPosition(long likeNum, long commentNum);
}
