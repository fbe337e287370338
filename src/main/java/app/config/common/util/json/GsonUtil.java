package app.config.common.util.json;

import com.google.gson.Gson;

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
}
