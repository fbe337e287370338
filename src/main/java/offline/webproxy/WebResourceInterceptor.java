package offline.webproxy;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Hook that lets a WebView request be answered locally; a null return leaves the request to the
 * WebView.
 */
public interface WebResourceInterceptor {
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
}
