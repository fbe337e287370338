/*
 * Holds the ad channel ID and channel name as mutable static strings.
 */
package app.ad;

/**
 * 广告渠道类
 */
public class AdChannel {

    /**
     * 渠道ID
     */
    public static String channelId = "999";

    public static String channelName = "";

}
