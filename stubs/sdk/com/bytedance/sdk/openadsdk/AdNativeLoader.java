// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the loader behind TTAdNative, answering on the main thread with local ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class AdNativeLoader implements TTAdNative {
    static final int ERROR_EMPTY_CODE_ID = 20001;
    static final int ERROR_NO_CONTEXT = 20002;

    private interface ErrorSink {
        void onError(int code, String message);
    }

    private final Context context;

    AdNativeLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        if (listener == null || rejected(adSlot, listener::onError)) {
            return;
        }
        TTAdSdk.post(() -> {
            List<TTFeedAd> ads = new ArrayList<>();
            // The stub always fills with max(1, adCount) local ads, so an adCount of 0 or below
            // still gives one, unlike the real SDK, which fetches ads from its servers and may
            // return fewer or an error.
            for (int i = 0; i < Math.max(1, adSlot.adCount); i++) {
                ads.add(new TTFeedAd(context, adSlot.expressWidthDp, adSlot.expressHeightDp));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (listener == null || rejected(adSlot, listener::onError)) {
            return;
        }
        TTAdSdk.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (listener == null || rejected(adSlot, listener::onError)) {
            return;
        }
        TTAdSdk.post(() -> {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            // The stub reports the video as cached right after load, unlike the real SDK, which
            // reports it once the video has downloaded.
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /** The timeout is accepted but never reached: the stand-in answers at once. */
    @Override
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMillis) {
        if (listener == null || rejected(adSlot, (code, message) -> listener.onSplashLoadFail(new CSJAdError(code, message)))) {
            return;
        }
        TTAdSdk.post(() -> {
            CSJSplashAd ad = new CSJSplashAd(context);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    /** An empty code id or a missing context is answered with an error on the main thread. */
    private boolean rejected(AdSlot adSlot, ErrorSink sink) {
        if (adSlot == null || TextUtils.isEmpty(adSlot.codeId)) {
            TTAdSdk.post(() -> sink.onError(ERROR_EMPTY_CODE_ID, "code id is empty"));
            return true;
        }
        if (context == null) {
            TTAdSdk.post(() -> sink.onError(ERROR_NO_CONTEXT, "context is null"));
            return true;
        }
        return false;
    }
}
