/*
 * Holds process-wide ad SDK settings in one lazily created instance and drives its start-up.
 * Callers set the base address, and optionally location, channels, a device-parameter controller
 * or the no-ad flag, before calling init. init rejects an empty appId or base address, runs device
 * setup once, reuses any locally cached init config, then asks ApiManager for a base domain and
 * requests fresh init config when the domain arrives. The result goes to the caller's InitCallback
 * and to the callbacks queued by ads that were loaded while init was still running. getPackageName
 * and accelerate try RcSdk first and fall back or give up quietly if that class cannot be loaded.
 */
package cn.zallazo.admin;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.zallazo.admin.ad.listener.DeviceParamsController;
import cn.zallazo.admin.api.ApiManager;
import cn.zallazo.admin.api.FunctionConfig;
import cn.zallazo.admin.base.RcSdk;
import cn.zallazo.admin.bean.ExtendChannel;
import cn.zallazo.admin.util.ALog;
import cn.zallazo.admin.util.DeviceUtil;
import cn.zallazo.admin.util.LocationUtils;
import cn.zallazo.admin.util.OAIDUtil;

import app.sdk.config.SdkConfig;

import java.util.LinkedList;
import java.util.List;

/**
 * 统一管理第三方sdk
 */
public class AdSdk {

    public String TAG = "AdSdk";

    /**
     * Double-checked locking in getInstance depends on this field being volatile, so another
     * thread never sees a partly built instance.
     */
    public static volatile AdSdk mInstance;

    public Context mContext;

    public float mDensity;
    public int mDensityDpi;

    public DeviceParamsController mDeviceController;

    /**
     * Set by init once the appId and base address checks pass; it makes later init calls skip
     * singleInit, and isInitSuccess needs it too.
     */
    public volatile boolean mIsInitEd;

    public List<ExtendChannel> extendChannelList;


    /**
     * 是否隐藏广告
     */
    public boolean mNoAd;

    /**
     * 是否进行加速
     */
    public static boolean mIsAccelerate;

    /**
     * Starts as "0", but init overwrites it with whatever appId it is given, including an empty
     * one that init then rejects.
     */
    public String mAppId = "0";

    public String mWxAppId;
    public String mOaid;

    /**
     * Must be non-empty before init; init may replace it with a cached base URL or a domain from
     * requestBaseDomain, then passes it to SdkConfig.configureHost.
     */
    public String mBaseHttp;

    public static AdSdk getInstance() {
        if (mInstance == null) {
            synchronized (AdSdk.class) {
                if (mInstance == null) {
                    mInstance = new AdSdk();
                }
            }
        }
        return mInstance;
    }

    /**
     * 检查初始化状态
     *
     * @return 是否初始化成功且已调用init
     */
    public static boolean isInitSuccess() {
        // True only when ApiManager reports a successful init and init on this instance also got
        // past its argument checks; neither one is enough alone.
        return ApiManager.checkAdSdkInitStatus() && AdSdk.getInstance().isCallInit();
    }


    /**
     * 获取当前sdk版本号
     */
    public static String getSdkVersion() {
        return "1.2.4.1";
    }


    /**
     * 获取appId
     */
    public String getAppId() {
        return mAppId;
    }

    /**
     * 获取基础地址
     */
    public String getBaseHttp() {
        return mBaseHttp;
    }

    /**
     * 请求地址
     */
    public void setBaseHttp(String baseHttp) {
        mBaseHttp = baseHttp;
    }

    /**
     * 设置oaid
     */
    public void setOAID(String oaid) {
        mOaid = oaid;
    }

    /**
     * 上下文
     */
    public Context getContext() {
        return mContext;
    }

    public String getOAID() {
        return mOaid;
    }

    /**
     * 设置微信appId
     */
    public void setWxAppId(String wxAppId) {
        mWxAppId = wxAppId;
    }

    public String getWxAppId() {
        return mWxAppId;
    }

    /**
     * 不需要经纬度
     */
    public void noNeedLatLng() {
        LocationUtils.getInstance().notAllowLoadLocation();
    }

    /**
     * 设置经纬度
     */
    public void setLocation(float latitude, float longitude) {
        LocationUtils.getInstance().setLocation(latitude, longitude);
    }

    /**
     * 设置是否要在初始化的时候上报经纬度
     */
    public void setIsInitLoadLocation(boolean isInitLoadLocation) {
        LocationUtils.getInstance().setIsInitLoadLocation(isInitLoadLocation);
    }

    /**
     * 增加接入渠道
     */
    public void addChannel(ExtendChannel extendChannel) {
        // The list is created on the first add, so getExtendChannelList returns null until a
        // channel has been added.
        if (extendChannelList == null) {
            extendChannelList = new LinkedList<>();
        }
        extendChannelList.add(extendChannel);
    }

    public void setDeviceParamsController(DeviceParamsController deviceController) {
        mDeviceController = deviceController;
    }

    /**
     * 隐藏广告
     */
    public void setNoAd() {
        mNoAd = true;
    }

    /**
     * 开启加速
     */
    public static void startAccelerate() {
        // The flag is set before the call, so it stays true even if RcSdk cannot be loaded and
        // accelerate does nothing.
        mIsAccelerate = true;
        accelerate();
    }

    public static void accelerate() {
        try {
            // If RcSdk cannot be loaded, Class.forName throws and the catch turns acceleration
            // into a no-op instead of a crash.
            Class.forName("cn.zallazo.admin.base.RcSdk");
            RcSdk.startAccelerate();
        } catch (Throwable ignored) {
        }
    }

    public boolean isCallInit() {
        return mIsInitEd;
    }

    public float getDensity() {
        return mDensity;
    }

    public int getDensityDpi() {
        return mDensityDpi;
    }

    public DeviceParamsController getDeviceController() {
        return mDeviceController;
    }

    public boolean isNoAd() {
        return mNoAd;
    }

    public List<ExtendChannel> getExtendChannelList() {
        return extendChannelList;
    }

    /**
     * 获取pkgName
     */
    public static String getPackageName(Application context) {
        // A null Application is rejected before any fallback, so the caller gets a
        // NullPointerException rather than an empty string.
        if (context == null) {
            throw new NullPointerException("getPackageName params not null");
        }
        try {
            // If RcSdk cannot be loaded or its call throws, the name comes from ApplicationInfo;
            // if that also throws, an empty string is returned.
            Class.forName("cn.zallazo.admin.base.RcSdk");
            return RcSdk.getPackageName(context);
        } catch (Throwable ignored) {
        }
        try {
            return context.getApplicationInfo().packageName;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 初始化结果回调
     */
    public interface InitCallback {
        void onInitResult(boolean isSuccess);
    }

    public void init(Context context, String appId) {
        init(context, appId, null);
    }

    @SuppressWarnings("ConstantConditions")
    public void init(Context context, String appId, InitCallback callback) {
        mAppId = appId;
        // An empty appId fails fast: the callback gets false and nothing else runs, though mAppId
        // already holds the empty value.
        if (TextUtils.isEmpty(appId)) {
            ALog.e(TAG, "init appId is empty");
            if (callback != null) {
                callback.onInitResult(false);
            }
            return;
        }
        // setBaseHttp must be called before init; without it the callback gets false and no
        // network request is made.
        if (TextUtils.isEmpty(mBaseHttp)) {
            ALog.e(TAG, "需要调用 AdSdk.getInstance().setBaseHttp()");
            if (callback != null) {
                callback.onInitResult(false);
            }
            return;
        }
        if (!mIsInitEd) {
            singleInit(context);
        }
        mIsInitEd = true;
        // With ads hidden, the stored init config is overwritten with an empty string before the
        // cache is read back on the next line.
        if (getInstance().isNoAd()) {
            FunctionConfig.instance().saveInitConfig("");
        }
        //如果本地有缓存，取出缓存初始化一次，请求地址到本地缓存下发最新缓存
        FunctionConfig.instance().getLocalInitConfig();
        // Captured once, it decides whether init runs now from the cache and whether the domain
        // callback below may still change mBaseHttp and the configured host.
        boolean hasInitData = FunctionConfig.instance().hasInitData();
        if (hasInitData) {
            // A cached base URL takes precedence over the address from setBaseHttp; if the cached
            // value is empty, mBaseHttp is kept.
            String baseUrl = FunctionConfig.instance().getBaseUrl();
            if (!TextUtils.isEmpty(baseUrl)) {
                mBaseHttp = baseUrl;
            }
            SdkConfig.configureHost(mBaseHttp);
            // This path hands over the caller's own callback directly, not the initCallback
            // wrapper built below.
            ApiManager.runInit(callback);
        }

        // Forwards the result to the caller, then to every ad waiting in BaseAd.loadAd. A throw
        // from one of them does not keep the rest from being told.
        final InitCallback initCallback = new InitCallback() {
            @Override
            public void onInitResult(boolean isSuccess) {
                try {
                    if (callback != null) {
                        callback.onInitResult(isSuccess);
                    }
                } catch (Throwable ignored) {
                }
                for (InitCallback innerCallback : ApiManager.getInnerCallback()) {
                    try {
                        innerCallback.onInitResult(isSuccess);
                    } catch (Throwable ignored) {
                    }
                }
            }
        };

        // Runs on every init call that passed the checks, whether or not cached config was used;
        // the callback decides how the returned domain is applied.
        ApiManager.requestBaseDomain(mAppId, new DomainCallback() {
            @Override
            public void onDomainResult(String domain) {
                try {
                    // For example, null, an empty string or a value such as "ftp..." clears the
                    // saved base URL; a value starting with "http" is saved and becomes mBaseHttp
                    // only when no cached init data existed.
                    if (TextUtils.isEmpty(domain) || !domain.startsWith("http")) {
                        //置空当前请求的域名
                        FunctionConfig.instance().saveBaseUrl("");
                    } else {
                        FunctionConfig.instance().saveBaseUrl(domain);
                        if (!hasInitData) {
                            mBaseHttp = domain;
                        }
                    }
                    // If the cache already configured the host, it is left alone here; otherwise
                    // the host is set from mBaseHttp, which is either the new domain or the
                    // setBaseHttp value.
                    if (!hasInitData) {
                        SdkConfig.configureHost(mBaseHttp);
                    }
                    // Fresh config is requested whichever branch ran above, and its result goes
                    // through initCallback so queued ads are told as well.
                    ApiManager.requestInitConfigData(initCallback);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    private void singleInit(Context context) {
        // The application context is stored instead of the passed one, so the singleton holds no
        // Activity; a throw at any step skips the remaining steps silently.
        try {
            //初始化
            mContext = context.getApplicationContext();
            // If an earlier step threw, density and densityDpi stay at zero, because the catch
            // below swallows the exception.
            mDensity = context.getResources().getDisplayMetrics().density;
            mDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
            OAIDUtil.getOaid(mContext);
            LocationUtils.getInstance().getLocation(mContext);
            fixWebViewDataDirectoryBug(context);
            //初始化ua
            DeviceUtil.getDefaultUAString(context);
        } catch (Throwable ignored) {
        }
    }

    /**
     * android 9.0 webview fix bug
     */
    private void fixWebViewDataDirectoryBug(Context context) {
        // 当前App如果在非主进程展示H5页面，那么必须单独设置DataDirectory后缀，否则会发生Crash
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context != null) {
            try {
                // Application.getProcessName exists only from API 28, which the SDK_INT check
                // above guarantees before this call.
                String processName = Application.getProcessName();
                if (!context.getPackageName().equals(processName)) {
                    // 当前App所属进程并不是主进程，那么单独为这个Webview进程设置DataDirectory的后缀
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * debug模式，观察adSdk的Log日志
     *
     */
    public void setDebug(boolean isDebug) {
        // Only turns logging on; passing false does nothing, so logging that is already open stays
        // open.
        if (isDebug) {
            ALog.openLog();
        }
    }

    public interface DomainCallback {
        /**
         * @param domain 全地址
         */
        void onDomainResult(String domain);
    }

    /**
     * 释放设备参数控制器
     */
    public void release() {
        // Only the controller is dropped; init state, settings and channels stay, and a later init
        // will not rerun singleInit.
        mDeviceController = null;
    }
}
