/*
 * Per-page and static helpers for bridge WebViews. An instance owns one debug TextView:
 * initLogWidget adds it to a container, and bindWebView refreshes its URL. onResume and onPause
 * show and hide it, and onDestroy detaches and drops it, after which the lifecycle calls do
 * nothing. The static methods read start parameters from a URL and sort WebView error descriptions
 * by substring.
 */
package app.lib.offline.web;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdatix.offline.widget.EnhOfflineWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings and helpers of the web pages: WebView settings, the debug log widget (the page's URL
 * over the page), the immersive layout, the page's start parameters and load-error kinds.
 */
public class WebHelper {
    private TextView logWidget;

    /**
     * The webView argument is unused; debugging is a process-wide switch, not a per-view one.
     */
    public void initSetting(WebSettings settings, EnhOfflineWebView webView, boolean debug) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Compatibility mode lets an HTTPS page load some HTTP content, such as images.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    public void initLogWidget(ViewGroup container, EnhOfflineWebView webView, boolean visible) {
        logWidget = new TextView(container.getContext());
        // Shows the URL at creation time; bindWebView updates it later.
        logWidget.setText(webView.getUrl());
        logWidget.setVisibility(visible ? View.VISIBLE : View.GONE);
        container.addView(logWidget);
    }

    public void onResume() {
        if (logWidget != null) {
            // Resuming shows the widget even when initLogWidget created it hidden.
            logWidget.setVisibility(View.VISIBLE);
        }
    }

    public void onPause() {
        if (logWidget != null) {
            logWidget.setVisibility(View.GONE);
        }
    }

    public void onDestroy() {
        // Detached only while it still has a ViewGroup parent; the field is cleared either way.
        if (logWidget != null && logWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) logWidget.getParent()).removeView(logWidget);
        }
        logWidget = null;
    }

    /** Keeps the activity laid out under the status bar while its page is immersive. */
    public void bindWebView(EnhOfflineWebView webView, Activity activity) {
        if (logWidget != null) {
            logWidget.setText(webView.getUrl());
        }
        // Adds layout flags to the existing ones, so content extends under the status bar while
        // the bar itself stays shown.
        if (activity != null && webView.isImmersiveSticky()) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** The query parameters of the URL and of its hash route ("#/path?key=value"). */
    public static Map<String, String> getInitParams(Uri uri) {
        Map<String, String> params = new HashMap<>();
        // The encoded fragment is parsed as its own URI so that a hash route's query can be read.
        String fragment = uri.getEncodedFragment();
        // The main URL comes first and the fragment second, so a key in both takes the fragment's
        // value; for example, a?x=1#/p?x=2 gives x=2.
        for (Uri part : new Uri[]{uri, fragment == null ? Uri.EMPTY : Uri.parse(fragment)}) {
            // Opaque URIs throw on getQueryParameterNames, so they are skipped; Uri.EMPTY
            // contributes no keys.
            if (part.isHierarchical()) {
                for (String key : part.getQueryParameterNames()) {
                    // For a repeated key, getQueryParameter returns the first decoded value.
                    params.put(key, part.getQueryParameter(key));
                }
            }
        }
        return params;
    }

    public static boolean isNetError(CharSequence description) {
        // A null description becomes "null" and matches nothing.
        String text = String.valueOf(description);
        return text.contains("ERR_INTERNET_DISCONNECTED") || text.contains("ERR_NETWORK_CHANGED")
                || text.contains("ERR_TIMED_OUT");
    }

    public static boolean isPageNotResolved(CharSequence description) {
        String text = String.valueOf(description);
        // Includes the HTTP-error prefix that OfflineWebViewClient adds, so any HTTP status
        // failure counts as an unresolved page.
        return text.contains("ERR_NAME_NOT_RESOLVED") || text.contains("ERR_CONNECTION_REFUSED")
                || text.contains("ERR_ADDRESS_UNREACHABLE") || text.contains("ERR_HTTP_RESPONSE_CODE_FAILURE")
                || text.contains("ERR_FILE_NOT_FOUND");
    }
}
