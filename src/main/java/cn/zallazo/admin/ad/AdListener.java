/*
 * The base of every ad listener, so any ad can report a load or show failure through onAdFailed.
 */
package cn.zallazo.admin.ad;

import cn.zallazo.admin.exception.AdError;

/**
 * 所有广告监听器的基类：加载或展示失败
 */
public interface AdListener {
    void onAdFailed(AdError error);
}
