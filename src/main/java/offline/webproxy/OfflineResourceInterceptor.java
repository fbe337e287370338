package offline.webproxy;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.offline.log.AdLogger;

public class OfflineResourceInterceptor implements WebResourceInterceptor {
    private static final String TAG = "OfflineWebViewClientProxy";

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // A null response falls back to loading from the network.
        WebResourceResponse response = getLocalResponse(url);
        if (response == null) {
            AdLogger.i(TAG, "request from remote：" + url);
            return null;
        }

        AdLogger.i(TAG, "request from local：" + url);
        return response;
    }

    private WebResourceResponse getLocalResponse(String url) {
        return null;
    }
}
