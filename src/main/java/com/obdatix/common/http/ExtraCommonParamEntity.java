/*
 * Keeps one process-wide map that any thread can write to. A repeated key replaces the old value,
 * and a null key or value throws.
 */
package com.obdatix.common.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Common tracking parameters sent with every tracking event.
 */
public class ExtraCommonParamEntity {
    private static final Map<String, String> COMMON_TRACK_INFO = new ConcurrentHashMap<>();

    public static void putCommonTrackInfo(String key, String value) {
        COMMON_TRACK_INFO.put(key, value);
    }

    public static Map<String, String> getCommonTrackInfo() {
        // Returns the live map, not a copy, so callers see later puts.
        return COMMON_TRACK_INFO;
    }
}
