/*
 * Keeps mutable static ad state: the init flag, app ID, environment, OAID, reported message and
 * Android ID.
 */
package app.ad;

/**
 * 广告状态类
 */
public class AdState {

    public static boolean initialized = false;

    public static String appId = "";

    public static final String environment = "PRODUCE";

    public static String oaid = "";

    public static String reportedMessage = "";

    public static String ANDROID_ID = "";

}
