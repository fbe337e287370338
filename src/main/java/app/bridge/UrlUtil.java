/*
 * Cuts a WebView's current URL at its first '?' or '#', whichever comes first.
 */
package app.bridge;

import android.webkit.WebView;

/**
 * Short forms of a page's URL for logs.
 */
public class UrlUtil {
    /** The page's URL without its query and fragment ("" when there is none). */
    public static String getUrlWithoutQuery(WebView webView) {
        String url = webView == null ? null : webView.getUrl();
        if (url == null) {
            return "";
        }
        int end = url.indexOf('?');
        int hash = url.indexOf('#');
        // For 'p#f?q', '#' is at index 1 and '?' at index 3, so the result is 'p'.
        if (hash >= 0 && (end < 0 || hash < end)) {
            end = hash;
        }
        return end < 0 ? url : url.substring(0, end);
    }
}
