/*
 * Carries one bidding result and serializes it as a flat JSON object holding the three values as
 * given. The fields are public and may be changed before toJson is called.
 */
package cn.zallazo.admin.api.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞价结果通知：广告位 id、结果（"win" / "loss"）、价格
 */
public class PriceNoticeBean {

    public String posId;
    public String type;
    public String price;

    public PriceNoticeBean(String posId, String type, String price) {
        this.posId = posId;
        this.type = type;
        this.price = price;
    }

    /**
     * @return {"posId": "...", "type": "win", "price": "100"}
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // In org.json a null value removes the key instead of storing it, so a null field is
            // absent from the output. A JSONException is ignored, and the object built so far is
            // still returned.
            object.put("posId", posId);
            object.put("type", type);
            object.put("price", price);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
