/*
 * Parses the server's common response envelope into code, msg and the raw text of data, and can
 * later reparse that text as the init config. toBean fills the public fields once. getInitConfig
 * reads resultJson afterwards and caches the parsed config in mInitConfig.
 */
package cn.zallazo.admin.api.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端通用响应：{"code": 200, "msg": "...", "data": ...}，code 为 200 表示成功
 */
public class BaseBean {

    public static final int CODE_OK = 200;

    public int code;
    public String msg;

    /**
     * data 的原始文本：对象/数组为其 JSON 文本，字符串为其本身，缺省为 ""
     */
    public String resultJson;

    private InitConfigBean mInitConfig;

    /**
     * 解析响应，不是 JSON 对象时抛出 JSONException
     */
    public static BaseBean toBean(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        BaseBean bean = new BaseBean();
        // A missing or non-numeric code becomes -1, so isOk is false for such a response.
        bean.code = object.optInt("code", -1);
        bean.msg = object.optString("msg");
        Object data = object.opt("data");
        if (data == null || data == JSONObject.NULL) {
            bean.resultJson = "";
        } else if (data instanceof JSONObject || data instanceof JSONArray) {
            bean.resultJson = data.toString();
        } else {
            // Scalars keep their text form, so a data of 5 gives "5" and true gives "true".
            bean.resultJson = String.valueOf(data);
        }
        return bean;
    }

    public boolean isOk() {
        return code == CODE_OK;
    }

    public String getResultJson() {
        return resultJson;
    }

    /**
     * 把 data 当作初始化配置解析（只解析一次），data 不是配置对象时抛出 IllegalStateException
     */
    public synchronized InitConfigBean getInitConfig() {
        // A failed parse leaves the cache null, so each later call parses again and throws again.
        // A data that was an array or was absent also fails here, because neither is a JSON
        // object.
        if (mInitConfig == null) {
            try {
                mInitConfig = InitConfigBean.toBean(resultJson);
            } catch (JSONException e) {
                throw new IllegalStateException("data is not an init config", e);
            }
        }
        return mInitConfig;
    }
}
