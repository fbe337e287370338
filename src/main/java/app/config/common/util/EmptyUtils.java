/*
 * A single isEmpty covering strings, collections and any other object.
 */
package app.config.common.util;

import java.util.Collection;

/**
 * Null-safe emptiness of values.
 */
public class EmptyUtils {

    public static boolean isEmpty(Object value) {
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        // Any other non-null object, maps and arrays included, counts as not empty.
        return value == null;
    }
}
