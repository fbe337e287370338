/*
 * Builds the init config from the data text, using the package-private toBean of each item type.
 * Both lists start empty and are filled in array order, one bean for each JSON object entry.
 * Because the lists are never null, callers can iterate them without checks, even when a key is
 * missing.
 */
package cn.zallazo.admin.api.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化配置（infoConfig 接口的 data）：
 * {"platformInfo": [PlatformInfoBean...], "posInfo": [PosInfoBean...]}
 */
public class InitConfigBean {

    /**
     * 各广告平台信息
     */
    public List<PlatformInfoBean> platformInfo = new ArrayList<>();

    /**
     * 广告位配置，同一 posId 可有多条，按下发顺序依次尝试
     */
    public List<PosInfoBean> posInfo = new ArrayList<>();

    /**
     * 解析配置，不是 JSON 对象时抛出 JSONException；缺少的列表视为空
     */
    public static InitConfigBean toBean(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        InitConfigBean bean = new InitConfigBean();
        JSONArray platforms = object.optJSONArray("platformInfo");
        if (platforms != null) {
            for (int i = 0; i < platforms.length(); i++) {
                // Entries that are not objects are skipped instead of failing the parse, so
                // [{...}, 3, {...}] yields two beans in their original order.
                JSONObject item = platforms.optJSONObject(i);
                if (item != null) {
                    bean.platformInfo.add(PlatformInfoBean.toBean(item));
                }
            }
        }
        JSONArray positions = object.optJSONArray("posInfo");
        if (positions != null) {
            for (int i = 0; i < positions.length(); i++) {
                JSONObject item = positions.optJSONObject(i);
                if (item != null) {
                    // Positions keep their array order here, which is the order in which entries
                    // with the same posId are tried.
                    bean.posInfo.add(PosInfoBean.toBean(item));
                }
            }
        }
        return bean;
    }
}
