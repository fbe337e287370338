/*
 * Classifies URLs by scheme, ignoring case, and appends query parameters through Uri's builder.
 */
package app.offline.util;

import android.net.Uri;

/**
 * URL checks and edits of the offline module.
 */
public class UrlUtils {
    public static boolean isOnlineUrl(String url) {
        // A null URL counts as not online instead of throwing.
        String lower = url == null ? "" : url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isFileScheme(String url) {
        return url != null && url.toLowerCase().startsWith("file:");
    }

    /** Adds key=value to the URL's query (before any route fragment). */
    public static String appendStandardParam(String url, String key, Boolean value) {
        // The Boolean is written as true or false, or as the text null when it is null. Example:
        // appending a=true to x.html#/p gives x.html?a=true#/p.
        return Uri.parse(url).buildUpon().appendQueryParameter(key, String.valueOf(value)).build().toString();
    }
}
