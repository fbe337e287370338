/*
 * Singleton that holds the parsed SDK config in memory and mirrors it to one SharedPreferences
 * file, with keys made of a prefix plus appId so different apps' caches stay apart. Init config is
 * parsed into InitConfigBean and answers platform, position and expand lookups. Function info
 * fills a channel-name to URL map used by getChannelUrl. Memory is filled by the save methods
 * after network fetches or by the getLocal methods. With no Context nothing is persisted and cache
 * reads return "".
 */
package cn.zallazo.admin.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.zallazo.admin.AdSdk;
import cn.zallazo.admin.api.bean.InitConfigBean;
import cn.zallazo.admin.api.bean.PlatformInfoBean;
import cn.zallazo.admin.api.bean.PosInfoBean;
import cn.zallazo.admin.util.ALog;

import app.sdk.config.PosInfoExpander;
import app.sdk.config.SdkConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * sdk 的下发配置：初始化配置（平台、广告位）、服务端域名和渠道地址，内存 + 本地缓存。
 * 缓存按 appId 分开保存
 */
public class FunctionConfig {

    private static final String TAG = "FunctionConfig";

    /**
     * One preferences file serves every appId; the appId suffix on each key keeps their entries
     * apart.
     */
    private static final String SP_NAME = "zallazo_admin_config";
    private static final String KEY_INIT_CONFIG = "init_config_";
    private static final String KEY_BASE_URL = "base_url_";
    private static final String KEY_FUNCTION_INFO = "function_info_";

    private static volatile FunctionConfig sInstance;

    /**
     * Null means no usable config; hasInitData and every lookup test for it.
     */
    private InitConfigBean mInitConfig;

    /**
     * 渠道名 -> 渠道广告地址
     */
    private final Map<String, String> mChannelUrls = new HashMap<>();

    /**
     * 没有 Context 时的域名（只在内存）
     */
    private String mBaseUrl;

    /**
     * Double-checked creation on a volatile field, so only one instance is ever published.
     */
    public static FunctionConfig instance() {
        if (sInstance == null) {
            synchronized (FunctionConfig.class) {
                if (sInstance == null) {
                    sInstance = new FunctionConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存初始化配置（infoConfig 接口的 data）。空串清掉配置；解析失败时不保存
     */
    public synchronized void saveInitConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            // Clearing path: memory is set to null and the cache is overwritten with "", so
            // getLocalInitConfig later also returns null.
            mInitConfig = null;
            putString(key(KEY_INIT_CONFIG), "");
            return;
        }
        try {
            mInitConfig = InitConfigBean.toBean(json);
            // The cache is written only after toBean succeeds, so on a parse failure memory and
            // cache both keep their previous values.
            putString(key(KEY_INIT_CONFIG), json);
        } catch (Throwable t) {
            ALog.e(TAG, "saveInitConfig parse error " + t.getMessage());
        }
    }

    /**
     * 读取本地缓存的初始化配置到内存
     *
     * @return 缓存的配置，没有时返回 null
     */
    public synchronized InitConfigBean getLocalInitConfig() {
        String json = getString(key(KEY_INIT_CONFIG));
        if (TextUtils.isEmpty(json)) {
            // Reading replaces memory: an empty or corrupt cache clears config fetched earlier in
            // this process.
            mInitConfig = null;
            return null;
        }
        try {
            mInitConfig = InitConfigBean.toBean(json);
        } catch (Throwable t) {
            mInitConfig = null;
            ALog.e(TAG, "getLocalInitConfig parse error " + t.getMessage());
        }
        return mInitConfig;
    }

    /**
     * 内存中是否有初始化配置
     */
    public synchronized boolean hasInitData() {
        return mInitConfig != null;
    }

    /**
     * 服务端下发的域名，没有时返回 ""
     */
    public synchronized String getBaseUrl() {
        // With no Context, the in-memory value is used. Otherwise the saved preference is
        // returned, or "" if none was ever saved.
        if (getSp() == null) {
            return mBaseUrl == null ? "" : mBaseUrl;
        }
        return getString(key(KEY_BASE_URL));
    }

    public synchronized void saveBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        putString(key(KEY_BASE_URL), baseUrl == null ? "" : baseUrl);
    }

    public synchronized List<PlatformInfoBean> getPlatformInfo() {
        if (mInitConfig == null) {
            return Collections.emptyList();
        }
        // Returns a copy, so callers cannot change the config's own list.
        return new ArrayList<>(mInitConfig.platformInfo);
    }

    /**
     * 某个广告位的各平台配置（按下发顺序），expand 已按平台填好。
     * 隐藏广告（AdSdk.setNoAd）时返回空列表
     */
    public List<PosInfoBean> getPosInfo(String posId) {
        List<PosInfoBean> result = new ArrayList<>();
        // Checked outside the lock; once isNoAd is true, no config is consulted at all.
        if (posId == null || AdSdk.getInstance().isNoAd()) {
            return result;
        }
        synchronized (this) {
            if (mInitConfig == null) {
                return result;
            }
            // Several entries can share one posId, one per platform, and their order in the config
            // is kept.
            for (PosInfoBean posInfo : mInitConfig.posInfo) {
                if (posId.equals(posInfo.posId)) {
                    result.add(posInfo);
                }
            }
        }
        // fillExpand runs outside the lock on the collected entries, which are the config's own
        // objects rather than copies.
        PosInfoExpander.fillExpand(result.toArray(new PosInfoBean[0]));
        return result;
    }

    /**
     * 平台的扩展参数，没有时返回 ""
     */
    public synchronized String getExpand(String posPlatform) {
        if (mInitConfig == null || posPlatform == null) {
            return "";
        }
        for (PlatformInfoBean platformInfo : mInitConfig.platformInfo) {
            // The platform match ignores case, so "ABC" matches "abc"; the first match wins.
            if (posPlatform.equalsIgnoreCase(platformInfo.platform)) {
                return platformInfo.expand == null ? "" : platformInfo.expand;
            }
        }
        return "";
    }

    /**
     * 渠道广告地址（不以 "/" 结尾）。没有下发该渠道时使用 sdk 的服务端地址
     */
    public synchronized String getChannelUrl(String outChannelName) {
        String url = outChannelName == null ? null : mChannelUrls.get(outChannelName);
        // An empty or unknown channel falls back to SdkConfig.getBaseUrl().
        if (TextUtils.isEmpty(url)) {
            url = SdkConfig.getBaseUrl();
        }
        // All trailing slashes are stripped, so "x//" becomes "x"; a null base address stays null.
        while (url != null && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * 保存功能配置（keenValue 接口的 data）：{"channelUrl": {"渠道名": "地址"}}
     */
    synchronized void saveFunctionInfo(String appId, String json) {
        // The cache is written only when the JSON parses, so a bad download never replaces a good
        // cache.
        if (parseFunctionInfo(json)) {
            putString(key(KEY_FUNCTION_INFO, appId), json);
        }
    }

    /**
     * 读取本地缓存的功能配置到内存
     *
     * @return 缓存的 JSON，没有时返回 ""
     */
    synchronized String getLocalFunctionInfo(String appId) {
        String json = getString(key(KEY_FUNCTION_INFO, appId));
        if (!TextUtils.isEmpty(json)) {
            parseFunctionInfo(json);
        }
        return json;
    }

    private boolean parseFunctionInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // The JSONObject constructor throws before the clear, so invalid JSON keeps the old
            // entries. Valid JSON without channelUrl empties the map and still counts as success.
            JSONObject channelUrl = new JSONObject(json).optJSONObject("channelUrl");
            mChannelUrls.clear();
            if (channelUrl != null) {
                Iterator<String> keys = channelUrl.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Empty values are stored too, but getChannelUrl treats them as missing.
                    mChannelUrls.put(key, channelUrl.optString(key));
                }
            }
            return true;
        } catch (Throwable t) {
            ALog.e(TAG, "function info parse error " + t.getMessage());
            return false;
        }
    }

    private SharedPreferences getSp() {
        Context context = AdSdk.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 缓存 key：前缀 + appId
     */
    private static String key(String prefix, String appId) {
        return prefix + appId;
    }

    private static String key(String prefix) {
        // Uses the current appId, so changing the appId changes which cached init config and
        // domain are read.
        return key(prefix, AdSdk.getInstance().getAppId());
    }

    private String getString(String key) {
        SharedPreferences sp = getSp();
        return sp == null ? "" : sp.getString(key, "");
    }

    private void putString(String key, String value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            // apply writes to disk asynchronously; callers update memory on their own.
            sp.edit().putString(key, value).apply();
        }
    }
}
