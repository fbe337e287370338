package app.config.common.util;

/**
 * Null-safe emptiness of collections: {@link ListUtils} under the name some callers use.
 */
public class CollectionUtils extends ListUtils {
}
