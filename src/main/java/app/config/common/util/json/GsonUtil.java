/*
 * Three conversion helpers sharing one Gson instance, which Gson allows to be used across threads.
 */
package app.config.common.util.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON with Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String gsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T gsonToBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> parseString2List(String json, Class<T> type) {
        // getParameterized builds List<type> at runtime, so elements come back as type instead of
        // as generic maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
