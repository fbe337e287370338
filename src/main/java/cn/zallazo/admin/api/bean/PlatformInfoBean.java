/*
 * Holds one platform's name and extension text, filled by InitConfigBean. optString yields "" for
 * a missing key, so neither field is ever null after parsing.
 */
package cn.zallazo.admin.api.bean;

import org.json.JSONObject;

/**
 * 一个广告平台的信息：{"platform": "gdt", "expand": "..."}
 */
public class PlatformInfoBean {

    /**
     * 平台名，对应 AdPlatforms 的枚举名
     */
    public String platform;

    /**
     * 平台扩展参数（原样透传）
     */
    public String expand;

    static PlatformInfoBean toBean(JSONObject object) {
        PlatformInfoBean bean = new PlatformInfoBean();
        bean.platform = object.optString("platform");
        bean.expand = object.optString("expand");
        return bean;
    }
}
