/*
 * By default both checks pass and no Android ID is provided. ApiManager.commonParams calls these
 * methods before it adds the net, carrier and androidId query parameters.
 */
package cn.zallazo.admin.ad.listener;

/**
 * 设备参数控制器：由接入方决定 sdk 能否读取设备信息
 * <p>
 * The SDK never reads the Android ID itself; it only sends what getAndroidId returns. Phone state
 * and wifi state are read only while the matching method returns true.
 */
public abstract class DeviceParamsController {

    public DeviceParamsController() {
    }

    /**
     * 是否允许读取手机状态（运营商等）
     */
    public boolean isCanUsePhoneState() {
        return true;
    }

    /**
     * 接入方提供的 androidId，返回 null 或空串时不上报
     */
    public String getAndroidId() {
        // This null default means no androidId parameter is sent unless a subclass overrides the
        // method.
        return null;
    }

    /**
     * 是否允许读取 wifi / 网络状态
     */
    public boolean isCanUseWifiState() {
        return true;
    }
}
