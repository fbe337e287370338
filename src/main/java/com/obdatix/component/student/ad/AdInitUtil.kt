/*
 * Starts the GroMore mediation ad SDK together with the in-house AdSdk, gathering any number of
 * callers into one pending attempt. initConfig stores the settings and copies OAID and Android ID
 * into AdState. It should run before initAd, because initJiZhun, buildAdConfig and the privacy
 * controllers read those values later. initAd returns at once when GroMore reports it is already
 * set up. Otherwise it queues the listener and, if no attempt is pending, hands a callback to
 * GroMoreInitializer. That callback initialises AdSdk when asked for a config, and on success or
 * failure notifies and empties the listener set and records a QPM probe.
 */
package com.obdatix.component.student.ad

import android.content.Context
import android.text.TextUtils
import android.util.ArraySet
import app.ad.AdState
import app.ad.GroMoreInitializer
import app.config.network.ApiServiceFactory
import cn.zallazo.admin.AdSdk
import cn.zallazo.admin.ad.bean.AdPlatforms
import cn.zallazo.admin.ad.listener.DeviceParamsController
import cn.zallazo.admin.bean.ExtendChannel
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.qtshe.mobile.qpm.QPM
import com.qtshe.mobile.qpm.bean.SDKBean
import java.util.HashMap

object AdInitUtil {
    /**
     * True while an attempt is pending; both fail and success reset it, so a later initAd call can
     * start a new attempt.
     */
    private var isInit = false
    private var initConfig: AdInitConfig? = null


    /**
     * Listeners waiting on the pending attempt; because this is a set, adding the same listener
     * twice yields only one callback.
     */
    private val initListeners: ArraySet<AdInitListener> by lazy { ArraySet() }


    /** The in-house ad SDK's server: the setting app.adsdk.baseUrl, else the backend's adsdk path. */
    private val adServerUrl: String
        get() = System.getProperty("app.adsdk.baseUrl") ?: (ApiServiceFactory.getBaseUrl() + "adsdk")


    /**
     * Configures the in-house AdSdk from initConfig and AdState, ending with init under
     * AdState.appId, which initAd may have just overwritten.
     */
    private fun initJiZhun(context: Context) {
        val controller = AdDeviceParams()
        AdSdk.getInstance().setOAID(AdState.oaid)
        AdSdk.getInstance().setDebug(initConfig?.showAdLog?: false)
        AdSdk.getInstance().setDeviceParamsController(controller)
        var longitude = 0f
        var latitude = 0f
        // Blank or missing coordinates stay 0f. For example, longitude "116.4" and latitude ""
        // give setLocation(0f, 116.4f), with latitude first. A non-numeric string makes toFloat
        // throw.
        if (!TextUtils.isEmpty(initConfig?.longitude)) {
            longitude = initConfig!!.longitude!!.toFloat()
        }
        if (!TextUtils.isEmpty(initConfig?.latitude)) {
            latitude = initConfig!!.latitude!!.toFloat()
        }
        AdSdk.getInstance().setLocation(latitude, longitude)
        initConfig?.channel?.let { AdSdk.getInstance().addChannel(ExtendChannel(AdPlatforms.channel.name, it)) }
        AdSdk.getInstance().setBaseHttp(adServerUrl)
        AdSdk.getInstance().init(context, AdState.appId)
    }


    private fun onInitFailed(code: Int?, message: String?) {
        try {
            // Notify a snapshot so listeners can be cleared before callbacks run
            val copyList = ArraySet(initListeners);
            // Because the set is emptied before the callbacks run, a listener that calls initAd
            // again is queued for the next attempt instead of being wiped with this one.
            initListeners.clear();
            for (l in copyList) {
                l.onInitFailed(code, message)
            }
        } catch (e: Exception) {

        }
    }

    private fun onInitSuccess() {
        try {
            val copyList = ArraySet(initListeners)
            initListeners.clear();
            for (l in copyList) {
                l.onInitSuccess()
            }
        } catch (e: Exception) {

        }
    }


    @JvmStatic
    fun initAd(context: Context, adAppId: String?, adInitListener: AdInitListener? = null) {
        // In this case the listener is answered directly and never enters initListeners.
        if (GroMoreInitializer.hasGroMoreInit()) {
            adInitListener?.onInitSuccess()
            return
        }
        adInitListener?.let { initListeners.add(it) }
        if (!isInit) {
            isInit = true
            // showAdLog only takes effect here if initConfig ran before this call.
            if (initConfig?.showAdLog == true) GroMoreInitializer.openLog()
            adAppId?.let { AdState.appId = it }
            GroMoreInitializer.checkPrivacyAndInit(context,
                true,
                object : GroMoreInitializer.InitCallback {
                    // AdSdk is set up inside this callback, so it starts only when
                    // GroMoreInitializer asks for the config, which happens after its privacy
                    // check.
                    override fun adConfig(): TTAdConfig {
                        initJiZhun(context)
                        return buildAdConfig(context)
                    }

                    override fun fail(code: Int, msg: String?) {
                        onInitFailed(code, msg)
                        isInit = false
                        QPM.getSDKProbe().probe(
                            SDKBean(
                                status = "-1",
                                msg = "初始化groMore失败：code:$code message:$msg",
                                type = "AD"
                            )
                        )
                    }

                    override fun success() {
                        onInitSuccess()
                        isInit = false
                        QPM.getSDKProbe().probe(
                            SDKBean(
                                status = "0",
                                msg = "init success",
                                type = "AD"
                            )
                        )
                    }
                }
            )
        }
    }

    @JvmStatic
    fun initConfig(config: AdInitConfig) {
        this.initConfig = config
        AdState.oaid = config.oaid
        AdState.ANDROID_ID = config.androidId
    }

    fun buildAdConfig(context: Context): TTAdConfig {
        //用户信息进行分组的类，开发者可以在该类中传入渠道和微信appid信息，用于区分用户分组，开发者可以传入该类也可以不传入，以下代码仅供参考
        val mediationConfigUserInfoForSegment = MediationConfigUserInfoForSegment()
        // Local extra passes the AdSdk server URL and the WeChat app id to mediation. wx_appid
        // falls back to an empty string, and without initConfig neither wx_appid nor the segment
        // channel is set.
        val localExtraMap: MutableMap<String, Any> = HashMap()
        localExtraMap["init_url"] = adServerUrl
        initConfig?.apply {
            mediationConfigUserInfoForSegment.channel = channel
            localExtraMap["wx_appid"] = wxAppId ?: ""
        }

        return TTAdConfig.Builder()
            //appId为创建应用生成
            .appId(AdState.appId)
            //appName为创建应用时候填写
            .appName(initConfig?.appName)
            .debug(initConfig?.showAdLog?: false)
            .useMediation(true)
            .setAgeGroup(0)
            .customController(AdPrivacyController())
            .setMediationConfig(
                MediationConfig.Builder()
                    .setMediationConfigUserInfoForSegment(mediationConfigUserInfoForSegment)
                    .setLocalExtra(localExtraMap).build()
            )
            .build()
    }

    /**
     * Answers false to every device-capability question it overrides, and supplies OAID and
     * Android ID from initConfig at call time instead of letting the SDK read them itself.
     */
    internal class AdPrivacyController : TTCustomController() {
        override fun isCanUseWifiState(): Boolean {
            return false
        }

        override fun getMacAddress(): String? {
            return null
        }

        override fun isCanUseWriteExternal(): Boolean {
            return false
        }

        override fun getDevOaid(): String? {
            return initConfig?.oaid
        }

        override fun isCanUseAndroidId(): Boolean {
            return false
        }

        override fun getAndroidId(): String? {
            return initConfig?.androidId
        }

        override fun alist(): Boolean {
            return false
        }

        override fun isCanUsePhoneState(): Boolean {
            return false
        }

        override fun isCanUseLocation(): Boolean {
            return false
        }

        override fun isCanUsePermissionRecordAudio(): Boolean {
            return false
        }

        override fun getMediationPrivacyConfig(): MediationPrivacyConfig {
            return AdPrivacyConfig()
        }

        /**
         * Both flags return false, so neither personalised ads nor programmatic recommendation is
         * limited.
         */
        internal class AdPrivacyConfig : MediationPrivacyConfig() {
            override fun isLimitPersonalAds(): Boolean {
                return false
            }

            override fun isProgrammaticRecommend(): Boolean {
                return false
            }
        }
    }


    /**
     * Device parameters for the in-house AdSdk: phone and Wi-Fi state are refused, and the Android
     * ID is taken from AdState, which initConfig fills.
     */
    internal class AdDeviceParams : DeviceParamsController() {

        public override fun isCanUsePhoneState(): Boolean {
            return false
        }

        override fun getAndroidId(): String {
            return AdState.ANDROID_ID
        }

        override fun isCanUseWifiState(): Boolean {
            return false
        }
    }


}
