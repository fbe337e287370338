/*
 * Sets each given config's expand field to the value FunctionConfig holds for that config's
 * platform.
 */
package app.sdk.config;

import cn.zallazo.admin.api.FunctionConfig;
import cn.zallazo.admin.api.bean.PosInfoBean;

/**
 * 为每个 posInfo 填充其平台对应的 expand 字段
 */
public class PosInfoExpander {
  public static void fillExpand(PosInfoBean... posInfoBeans) {
    for (PosInfoBean posInfoBean : posInfoBeans) {
      String posPlatform = posInfoBean.getPosPlatform();
      String expand = FunctionConfig.instance().getExpand(posPlatform);
      posInfoBean.setExpand(expand);
    }
  }
}
