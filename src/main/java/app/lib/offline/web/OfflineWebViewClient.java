/*
 * WebViewClient that wires a page's JS bridge and reports how each load ends. The constructor
 * registers a Transport, whose postMessage moves messages from the JavaScript thread onto the main
 * looper before EnhOfflineWebView.handleMessage sees them. For each load, onPageStarted clears the
 * failure flag, and error callbacks set it for main-frame failures and notify the page status.
 * onPageFinished then injects the bridge script, starts the blank monitor and reports success as
 * the flag's inverse. Resource requests try the offline interceptor before the network.
 */
package app.lib.offline.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdatix.offline.widget.EnhOfflineWebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.lib.offline.page.error.ResourceError;
import app.lib.offline.page.error.ResourceRequest;
import offline.webproxy.OfflineResourceInterceptor;
import offline.webproxy.WebResourceInterceptor;

/**
 * The client of a bridge WebView. It carries the bridge's transport (the JS interface
 * {@value #JS_INTERFACE}, whose messages go to the WebView on the main thread), injects the bridge
 * script when a page finishes, reports main-frame errors to the page status and tells the
 * listener when a page starts and finishes (with whether it loaded without error).
 */
public class OfflineWebViewClient extends WebViewClient {
    public static final String JS_INTERFACE = "nativeBridge";
    private static final String BRIDGE_SCRIPT = "jsbridge/WebViewJavascriptBridge.js";
    /**
     * Script text cached in a static field after the first successful read, so every instance
     * shares one copy.
     */
    private static String bridgeScript;
    private final EnhOfflineWebView webView;
    private final Activity activity;
    private final WebResourceInterceptor resourceInterceptor = new OfflineResourceInterceptor();
    private PageLoadListener listener;
    /**
     * True once a main-frame error arrives during the current load; reset in onPageStarted and
     * read in onPageFinished.
     */
    private boolean pageFailed;

    public interface PageLoadListener {
        void onPageStart(WebView view, String url, Bitmap favicon);

        boolean shouldOverrideUrlLoading(String url);

        void onPageFinish(String url, boolean success);
    }

    public OfflineWebViewClient(EnhOfflineWebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
        // Android exposes an injected object only to pages loaded after this call, so it is
        // registered before any load.
        webView.addJavascriptInterface(new Transport(webView), JS_INTERFACE);
    }

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Cleared first so an error from the previous page does not mark this one failed.
        pageFailed = false;
        if (listener != null) {
            listener.onPageStart(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // With no listener, every URL loads in this WebView; otherwise the listener returning true
        // stops the WebView from loading it.
        return listener != null && listener.shouldOverrideUrlLoading(request.getUrl().toString());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Injected on every finish because each new document starts without the script; a failed
        // asset read throws out of this callback.
        view.evaluateJavascript(bridgeScript(), null);
        webView.startBlankMonitor(url);
        if (listener != null) {
            // Success is false if any main-frame network or HTTP error arrived since
            // onPageStarted.
            listener.onPageFinish(url, !pageFailed);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // String.valueOf turns a null description into "null" rather than throwing.
        loadError(request, String.valueOf(error.getDescription()));
    }

    /** The page's own files come from its offline package where the package holds them. */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse local = resourceInterceptor.shouldInterceptRequest(view, request);
        // A null from the interceptor means the package cannot serve the file, so the WebView
        // loads it normally.
        return local != null ? local : super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        // The prefix lets WebHelper.isPageNotResolved match HTTP failures; for example, a 404
        // becomes "net::ERR_HTTP_RESPONSE_CODE_FAILURE 404".
        loadError(request, "net::ERR_HTTP_RESPONSE_CODE_FAILURE " + response.getStatusCode());
    }

    private void loadError(WebResourceRequest request, String description) {
        // Subresource failures are still reported below but do not fail the page.
        if (request.isForMainFrame()) {
            pageFailed = true;
        }
        // Every error reaches the page status, together with the main-frame flag so it can tell
        // the two kinds apart.
        webView.getOfflineWebPageStatus().onLoadError(new ResourceRequest(request.isForMainFrame()), new ResourceError(description));
    }

    private String bridgeScript() {
        if (bridgeScript == null) {
            // The asset is read whole as UTF-8; an IOException becomes IllegalStateException, and
            // nothing is cached then.
            try (InputStream in = activity.getAssets().open(BRIDGE_SCRIPT)) {
                bridgeScript = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return bridgeScript;
    }

    /** The page's way in: the bridge script posts each message here. */
    public static class Transport {
        private final EnhOfflineWebView webView;
        /**
         * JavascriptInterface methods run on a WebView background thread, so work is posted to
         * this main-looper handler.
         */
        private final Handler main = new Handler(Looper.getMainLooper());

        Transport(EnhOfflineWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void postMessage(String json) {
            // Messages are queued in arrival order on the main thread, where WebView methods must
            // be called.
            main.post(() -> webView.handleMessage(json));
        }
    }
}
