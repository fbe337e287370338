/*
 * Lets an ad unit react at two moments: when its adapter loader finishes loading, and when it
 * shows the loaded data.
 */
package cn.zallazo.admin.ad.adapter;

import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;

/**
 * 广告单元如何呈现适配加载器加载到的广告：加载成功时、展示时
 */
public interface AdPresenter {
    void onAdObjectLoaded(CustomAdPosResult adData);

    void onAdObjectShow(CustomAdPosResult adData);
}
