/*
 * Routes the offline module's JSON work through GsonUtil, so objects, single beans and typed lists
 * are all written and parsed with the same GsonUtil settings.
 */
package app.offline.util;

import java.util.List;

import app.config.common.util.json.GsonUtil;

/**
 * JSON of the offline module, with the app's {@link GsonUtil}.
 */
public class JsonUtils {

    public static String toJson(Object value) {
        return GsonUtil.gsonString(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GsonUtil.gsonToBean(json, type);
    }

    /** A mutable list (Gson makes an ArrayList). */
    public static <T> List<T> fromJsonToList(String json, Class<T> type) {
        return GsonUtil.parseString2List(json, type);
    }
}
