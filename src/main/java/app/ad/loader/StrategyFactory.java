package app.ad.loader;

import cn.zallazo.admin.ad.adapter.AdapterAdLoader;
import cn.zallazo.admin.api.FunctionConfig;
import cn.zallazo.admin.api.bean.PlatformInfoBean;
import cn.zallazo.admin.api.bean.PosInfoBean;

import java.util.List;

import app.sdk.core.ad.AdSource;

/**
 * Builds the load strategy for a placement id from FunctionConfig: it returns a
 * SequentialAdStrategy holding the id's position configs only when both the platform list and that
 * id's position list are non-empty, and null otherwise, including for a null id or ad source.
 */
public class StrategyFactory {
  /**
   * 创建策略
   *
   * @return AdLoadStrategy
   */
  public static <T extends AdSource, Y extends AdapterAdLoader> AdLoadStrategy<T, Y> create(
      String posId, T adSource) {
    if (posId == null || adSource == null) {
      return null;
    }
    List<PlatformInfoBean> plts = FunctionConfig.instance().getPlatformInfo();
    List<PosInfoBean> posInfoList = FunctionConfig.instance().getPosInfo(posId);
    if (posInfoList != null && posInfoList.size() > 0 && plts != null && plts.size() > 0) {
      //目前暂时默认是顺序下降策略
      AdLoadStrategy<T, Y> strategy = new SequentialAdStrategy<>(posId, adSource);
      strategy.setPosInfos(posInfoList);
      return strategy;
    }
    return null;
  }
}
