/*
 * Emptiness checks that accept null and treat a null collection as empty, so isNotEmpty is true
 * only for a collection that exists and has elements.
 */
package app.config.common.util;

import java.util.Collection;

/**
 * Null-safe emptiness of lists.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
