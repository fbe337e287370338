/*
 * Resolves the key and the endpoint URLs for channel ad requests. getKey lazily takes the key from
 * the SDK's extend-channel list, falls back to a fixed default, and caches the result in a static
 * field. The URL builders join a per-channel base URL from FunctionConfig, a path segment and the
 * app id.
 */
package cn.zallazo.admin.custom_ad.http;

import android.text.TextUtils;

import cn.zallazo.admin.AdSdk;
import cn.zallazo.admin.ad.bean.AdPlatforms;
import cn.zallazo.admin.api.FunctionConfig;
import cn.zallazo.admin.bean.ExtendChannel;

import java.util.List;

public class CustomApiConstant {

    /**
     * Cached key; it is volatile so other threads see the value once set, and getKey resolves it
     * again only while it is empty.
     */
    public static volatile String channel_ad_key;
    public static final String  default_channel_ad_key = "YOUR_AES_KEY_16B";

    public static synchronized String getKey() {

        if (TextUtils.isEmpty(channel_ad_key)) {

            List<ExtendChannel> extendChannelList = AdSdk.getInstance().getExtendChannelList();
            if (extendChannelList != null && extendChannelList.size() > 0) {

                for (ExtendChannel item : extendChannelList) {

                    // An entry counts only with a non-empty type that, lowercased, equals
                    // AdPlatforms.channel.name(), and a non-empty key.
                    if (item != null
                        && !TextUtils.isEmpty(item.getType())
                        && AdPlatforms.channel.name().equals(item.getType().toLowerCase())
                        && !TextUtils.isEmpty(item.getKey())) {
                        // There is no break, so when several entries match, the last one's key
                        // wins.
                        channel_ad_key = item.getKey();
                    }
                }
            }

            if (TextUtils.isEmpty(channel_ad_key)) {

                // Used when no entry matched; the cache is then non-empty, so later calls skip the
                // list lookup.
                channel_ad_key = default_channel_ad_key;
            }
        }

        return channel_ad_key;
    }

    public static synchronized String getUrl(String outChannelName) {
        // Produces "<base>/getAd/<appId>"; the two methods below differ only in the path segment.
        return FunctionConfig.instance().getChannelUrl(outChannelName) + "/getAd/" + AdSdk.getInstance().getAppId();
    }

    public static synchronized String getOutFunctionUrl(String outChannelName) {
        return FunctionConfig.instance().getChannelUrl(outChannelName) + "/getOutFuction/" + AdSdk.getInstance().getAppId();
    }

    public static synchronized String getOutFunctionInsertScreenUrl(String outChannelName) {
        return FunctionConfig.instance().getChannelUrl(outChannelName) + "/getInFuction/" + AdSdk.getInstance().getAppId();
    }
}
