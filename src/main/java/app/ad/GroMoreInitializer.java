/*
 * Starts the TTAdSdk mediation SDK only after the user has agreed to the privacy policy, and
 * records success in AdState.initialized. If that flag is already set, checkPrivacyAndInit reports
 * success at once. Otherwise it builds a config from the caller's InitCallback.adConfig or from
 * buildTtAdConfig, calls TTAdSdk.init and then TTAdSdk.start, and passes the start outcome to the
 * callback. groMoreInit and hasGroMoreInit read the same static flag. AdState.appId and
 * AdChannel.channelId must be set before buildTtAdConfig runs, because it copies them into the
 * config.
 */
package app.ad;

import android.content.Context;

import cn.zallazo.admin.util.ALog;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.obdatix.ad.R;

public class GroMoreInitializer {

    /**
     * 初始结果回调
     */
    public interface InitCallback {

        /**
         * 初始化成功
         */
        void success();

        /**
         * 初始化失败
         *
         * @param errCode      错误码
         * @param errorMessage 错误信息
         */
        void fail(int errCode, String errorMessage);

        /**
         * 初始化配置，为null使用默认配置
         *
         * @return TTAdConfig
         */
        TTAdConfig adConfig();
    }

    /**
     * 构建初始化配置
     *
     * @param context Context
     * @return TTAdConfig
     */
    public static TTAdConfig buildTtAdConfig(Context context) {
        //渠道
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        // The channel is read when this method runs, so a channel set later does not change a
        // config that is already built.
        userInfo.setChannel(AdChannel.channelId);

        // Debug is forced off here whatever AdBuildConfig.DEBUG says, and the app name comes from
        // the app_name string resource.
        return new TTAdConfig.Builder()
                //appId
                .appId(AdState.appId)
                //appName
                .appName(context.getResources().getString(R.string.app_name))
                //关闭debug模式
                .debug(false)
                // 是否是聚合模式
                .useMediation(true)
                .setAgeGroup(0)
                .customController(new TTCustomController() {
                    // Each permission check on this controller returns false, denying the SDK
                    // location, phone state, Wi-Fi state, external writes, audio recording and
                    // Android ID; the OAID, MAC address and Android ID getters return null instead
                    // of device values.
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }
                    @Override
                    public String getDevOaid() {
                        return null;
                    }
                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }
                    @Override
                    public String getMacAddress() {
                        return null;
                    }
                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }
                    @Override
                    public String getAndroidId() {
                        return null;
                    }
                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }
                    @Override
                    public boolean alist() {
                        return false;
                    }
                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }
                    @Override
                    public MediationPrivacyConfig getMediationPrivacyConfig() {
                        // isLimitPersonalAds and isProgrammaticRecommend both return false.
                        return new MediationPrivacyConfig() {
                            @Override
                            public boolean isLimitPersonalAds() {
                                return false;
                            }
                            @Override
                            public boolean isProgrammaticRecommend() {
                                return false;
                            }
                        };
                    }
                })
                .setMediationConfig(new MediationConfig.Builder()
                        //渠道
                        .setMediationConfigUserInfoForSegment(userInfo)
                        .build())
                .build();
    }

    /**
     * gromore初始化
     *
     * @param context        Context
     * @param hasAgreedToPRI 用户是否已经同意隐私协议
     * @param callback       初始结果回调
     */
    @SuppressWarnings("all")
    public static void checkPrivacyAndInit(Context context, boolean hasAgreedToPRI, InitCallback callback) {
        // An SDK that is already initialized skips all SDK work and reports success right away, so
        // callback.success can fire before this method returns.
        if (hasGroMoreInit()) {
            if (null != callback) {
                callback.success();
            }
            return;
        }

        // 是否同意隐私协议
        if (hasAgreedToPRI) {
            try {
                TTAdConfig config = null;

                if (null != callback) {
                    // If adConfig returns null, or there is no callback, the config from
                    // buildTtAdConfig is used.
                    config = callback.adConfig();
                }

                //聚合和穿山甲融合sdk初始化
                TTAdSdk.init(context, (null != config) ? config : buildTtAdConfig(context));

                // AdState.initialized changes only inside these start callbacks, so until success
                // arrives hasGroMoreInit stays false and another call runs init and start again.
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        AdState.initialized = true;
                        // 返回初始化结果
                        if (null != callback) {
                            callback.success();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        AdState.initialized = false;

                        // 返回初始化结果
                        if (null != callback) {
                            callback.fail(code, msg);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception from init or start lands here; the flag keeps its old value and
                // the caller gets code -1 with the exception message.
                e.printStackTrace();
                // 返回初始化结果
                if (null != callback) {
                    callback.fail(-1, "初始化gromore失败：" + e.getMessage());
                }

            }
        } else {
            // 返回初始化结果
            if (null != callback) {
                // Without consent the SDK is never touched; the caller only receives code -1.
                callback.fail(-1, "初始化gromore失败：用户未同意隐私协议");
            }
        }
    }

    /**
     * gromore初始化
     * <p>未初始化时发起初始化。</p>
     *
     * @param context        Context
     * @param hasAgreedToPRI 用户是否已经同意隐私协议
     * @param callback       初始结果回调
     * @return 已经初始化返回true，否则发起初始化并返回false
     */
    public static boolean groMoreInit(Context context, boolean hasAgreedToPRI, InitCallback callback) {
        if (AdState.initialized) {
            return true;
        }
        // 初始化不一定能成功，所以这里一定是false
        checkPrivacyAndInit(context, hasAgreedToPRI, callback);

        // This is false even when the callback already reported success during this call, so the
        // callback is the only way to learn the outcome of this call.
        return false;
    }

    /**
     * 开启控制台日志
     */
    public static void openLog() {
        ALog.openLog();
    }

    /**
     * 查看是否已经初始化了gromore
     *
     * @return true 成功，false 失败
     */
    public static boolean hasGroMoreInit() {
        // This is the same flag groMoreInit tests; it becomes true only in the TTAdSdk.start
        // success callback.
        return AdState.initialized;
    }


}
