package app.config.base.util;

import app.ad.AdChannel;

/**
 * App-wide values.
 */
public class AppConstants {
    /** The channel the app was distributed through. */
    public static final String CHANNEL = AdChannel.channelId;
}
