/*
 * Lets a load strategy ask its owner for a loader per platform config and for the ad being loaded;
 * DefaultAdLoader implements it by handing itself to StrategyFactory.
 */
package app.sdk.core.ad;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.adapter.AdapterAdLoader;
import cn.zallazo.admin.api.bean.PosInfoBean;

/**
 * 加载策略的来源：一个广告，以及为它的每个平台配置创建适配加载器
 */
public interface AdSource {
    /**
     * @return 该平台的适配加载器，不支持的平台返回 null（策略跳到下一个）
     */
    AdapterAdLoader createLoader(String posId, PosInfoBean posInfo);

    BaseAd<?> getAd();
}
