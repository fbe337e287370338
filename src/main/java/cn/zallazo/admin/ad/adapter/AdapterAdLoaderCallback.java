/*
 * Receives one load outcome from each adapter loader, identified by the position config that
 * loader was given.
 */
package cn.zallazo.admin.ad.adapter;

import cn.zallazo.admin.api.bean.PosInfoBean;

/**
 * 平台适配加载器的加载结果
 */
public interface AdapterAdLoaderCallback {
    void onLoadAdObjectFailed(PosInfoBean posInfoBean);

    void onLoadAdObjectSucceed(PosInfoBean posInfoBean);
}
