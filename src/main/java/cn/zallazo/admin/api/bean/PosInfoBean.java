/*
 * Holds one ad position's mapping from the sdk id to a platform and to that platform's position
 * id. toBean reads only the three ids. expand stays null until setExpand fills it later, and
 * toString leaves it out.
 */
package cn.zallazo.admin.api.bean;

import org.json.JSONObject;

/**
 * 广告位在某一平台上的配置：{"posId": "...", "posPlatform": "gdt", "platformPosId": "..."}
 * <p>
 * Used as a map key by the load strategy, so equality is identity: two entries with the same
 * values stay distinct.
 */
public class PosInfoBean {

    /**
     * sdk 广告位 id（BaseAd.setAdId）
     */
    public String posId;

    /**
     * 平台名，对应 PlatformInfoBean.platform
     */
    public String posPlatform;

    /**
     * 平台上的广告位 id
     */
    public String platformPosId;

    /**
     * 平台扩展参数，由 FunctionConfig 按平台填充
     */
    public String expand;

    static PosInfoBean toBean(JSONObject object) {
        PosInfoBean bean = new PosInfoBean();
        // optString gives "" for missing keys, so none of the three ids is null after parsing.
        bean.posId = object.optString("posId");
        bean.posPlatform = object.optString("posPlatform");
        bean.platformPosId = object.optString("platformPosId");
        return bean;
    }

    public String getPosPlatform() {
        return posPlatform;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    @Override
    public String toString() {
        return "PosInfoBean{posId='" + posId + "', posPlatform='" + posPlatform
            + "', platformPosId='" + platformPosId + "'}";
    }
}
