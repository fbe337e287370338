/*
 * Static store. Disk calls pick a preferences file from the disk type and space name and keep
 * every value as a string. Session calls use one synchronized in-memory map that lasts as long as
 * the process. init must run before any disk call, because the file lookup goes through the stored
 * Application.
 */
package app.config.biz.jsbridge.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value storage shared by native code and the H5 pages: on disk in SharedPreferences (one file
 * per disk type and space), or for this session in memory.
 */
public class LoginDiskStore {
    private static final String DEFAULT_FILE = "h5_storage";
    private static final Map<String, Object> SESSION = new HashMap<>();
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    /**
     * Writes a string to the default disk space, where a page reads it without a disk type or
     * space name.
     */
    public static void setDisk(String key, String value) {
        setToDisk(null, null, "string", key, value);
    }

    public static void setToDisk(String diskType, String spaceName, String valueType, String key, Object value) {
        // Values are stored as their toString: Integer 5 becomes "5", which getFromDisk then
        // returns. A null value removes the key.
        prefs(diskType, spaceName).edit().putString(key, value == null ? null : value.toString()).apply();
    }

    /** The string stored under key, or null; the value type is kept as written (a string). */
    public static Object getFromDisk(String diskType, String spaceName, String valueType, String key) {
        return prefs(diskType, spaceName).getString(key, null);
    }

    public static void removeDisk(String diskType, String spaceName, String key) {
        prefs(diskType, spaceName).edit().remove(key).apply();
    }

    public static void clearDisk(String diskType, String spaceName) {
        // Clears only the file for this disk type and space.
        prefs(diskType, spaceName).edit().clear().apply();
    }

    /**
     * The session map is static and never written to disk. All four session methods lock on the
     * class.
     */
    public static synchronized void setSession(String key, Object value) {
        SESSION.put(key, value);
    }

    public static synchronized Object getSession(String key) {
        return SESSION.get(key);
    }

    public static synchronized void removeSession(String key) {
        SESSION.remove(key);
    }

    public static synchronized void clearSession() {
        SESSION.clear();
    }

    private static SharedPreferences prefs(String diskType, String spaceName) {
        // Disk type 'user' with space 'a' gives the file 'h5_storage_user_a'. Space 'a' alone
        // gives 'h5_storage_a', the same file as disk type 'a' alone.
        String file = DEFAULT_FILE;
        if (!TextUtils.isEmpty(diskType)) {
            file += "_" + diskType;
        }
        if (!TextUtils.isEmpty(spaceName)) {
            file += "_" + spaceName;
        }
        return app.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
