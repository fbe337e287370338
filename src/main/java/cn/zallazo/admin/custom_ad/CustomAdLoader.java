/*
 * Loads a channel ad for one position. It builds a request URL from the channel's base address and
 * key, sends it through ApiManager, and turns the response into either loadSucceed with the parsed
 * material or loadFailed with a reason. posInfo.expand selects the channel. The result is stamped
 * with the platform position id and the channel name before it is passed on.
 */
package cn.zallazo.admin.custom_ad;

import android.net.Uri;
import android.text.TextUtils;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.adapter.AdapterAdLoader;
import cn.zallazo.admin.api.ApiManager;
import cn.zallazo.admin.api.bean.BaseBean;
import cn.zallazo.admin.api.bean.PosInfoBean;
import cn.zallazo.admin.custom_ad.http.CustomAdPosResult;
import cn.zallazo.admin.custom_ad.http.CustomApiConstant;
import cn.zallazo.admin.http.RequestCallback;

/**
 * 渠道广告的适配加载器：向渠道地址请求该广告位的素材。渠道名是渠道平台的 expand
 */
public class CustomAdLoader extends AdapterAdLoader {

    public CustomAdLoader(BaseAd<?> ad) {
        super(ad);
    }

    @Override
    protected void requestAd(final PosInfoBean posInfo) {
        // appendQueryParameter encodes each value and adds it after any query the base URL already
        // has.
        String url = Uri.parse(CustomApiConstant.getUrl(posInfo.expand)).buildUpon()
            .appendQueryParameter("posId", posInfo.platformPosId)
            .appendQueryParameter("key", CustomApiConstant.getKey())
            .build().toString();
        ApiManager.request(url, new RequestCallback() {
            @Override
            public void onSuccess(String content) {
                BaseBean bean;
                try {
                    bean = BaseBean.toBean(content);
                } catch (Throwable t) {
                    // Any throw while parsing the envelope, including a body that is not a JSON
                    // object, ends the load with this fixed reason.
                    loadFailed("response data error");
                    return;
                }
                CustomAdPosResult result = CustomAdPosResult.toBean(bean.getResultJson());
                // The ad counts as present only when the code is 200 and at least one of title and
                // image is non-empty.
                if (!bean.isOk() || (TextUtils.isEmpty(result.title) && TextUtils.isEmpty(result.imgUrl))) {
                    loadFailed("no ad: " + bean.msg);
                    return;
                }
                result.mPostId = posInfo.platformPosId;
                result.mChannelName = posInfo.expand;
                loadSucceed(result);
            }

            @Override
            public void onFail(Throwable throwable) {
                // The throwable's message is passed on as the failure reason.
                loadFailed(throwable.getMessage());
            }
        });
    }
}
