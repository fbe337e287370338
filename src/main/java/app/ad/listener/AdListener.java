package app.ad.listener;

import cn.zallazo.admin.exception.AdError;

/**
 * 广告播放监听
 */
public interface AdListener {
    /**
     * 广告请求失败
     *
     * @param error 具体失败信息
     */
    void onAdError(AdError error);

    /**
     * 广告曝光
     */
    void onAdExpose();

    /**
     * 广告点击
     */
    void onAdClick();

    /**
     * 广告关闭
     */
    void onAdClose();

    /**
     * 广告奖励
     */
    void onAdReward();

}
