/*
 * Reads a typed extra with a fallback, and converts a value of another type only when the default
 * is a Boolean or a String.
 */
package core.app.base.extras.bundle.parse;

import android.os.Bundle;

/**
 * Reads a bundle value as the type of its default: a missing value gives the default, and a
 * value of another type is read from its text (e.g. "true" for a boolean).
 */
public class BundleParamUtils {

    @SuppressWarnings("unchecked")
    public static <T> T parse(Bundle bundle, String key, T defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        // With a null default no type is known, so any stored value comes back as is, through an
        // unchecked cast.
        if (value == null || defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return value == null ? defaultValue : (T) value;
        }
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(value.toString());
        }
        // Other types are not parsed: a default of 5 with a stored "7" gives 5.
        return defaultValue instanceof String ? (T) value.toString() : defaultValue;
    }
}
