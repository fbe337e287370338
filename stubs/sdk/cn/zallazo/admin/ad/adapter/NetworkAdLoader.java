// Stand-in for the in-house ad SDK's adapters of outside ad networks (gdt, bwt), not the networks' SDKs: a plain ad fills when the slot has a network position id.
package cn.zallazo.admin.ad.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.api.bean.PosInfoBean;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;

public class NetworkAdLoader extends AdapterAdLoader {

    public NetworkAdLoader(BaseAd<?> ad) {
        super(ad);
    }

    /** Answers on the main thread, as a network would: no position id is no fill. */
    @Override
    protected void requestAd(PosInfoBean posInfo) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posInfo.platformPosId)) {
                loadFailed("no fill");
                return;
            }
            CustomAdPosResult ad = new CustomAdPosResult();
            ad.title = posInfo.posPlatform + " ad " + posInfo.platformPosId;
            loadSucceed(ad);
        });
    }
}
