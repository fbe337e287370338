/*
 * Lets a WebView load subresources from local offline package files. If OfflineManager has a file
 * for the request URL, the file is returned as the response. Otherwise null is returned, so the
 * WebView fetches the resource from the network, and each case is logged.
 */
package offline.webproxy;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URLConnection;

import app.offline.OfflineManager;
import app.offline.log.AdLogger;

public class OfflineResourceInterceptor implements WebResourceInterceptor {
    private static final String TAG = "OfflineWebViewClientProxy";

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        WebResourceResponse response = getLocalResponse(url);
        if (response == null) {
            AdLogger.i(TAG, "request from remote：" + url);
            return null;
        }

        AdLogger.i(TAG, "request from local：" + url);
        return response;
    }

    /** The package's file for the URL, when an enabled, whole package holds it. */
    private WebResourceResponse getLocalResponse(String url) {
        File file = OfflineManager.getInstance().getOfflineFile(url);
        if (file == null) {
            return null;
        }
        // The MIME type is looked up from the local file's extension, not from the request URL;
        // for example "main.js" gives extension "js". If the MIME map has no entry, URLConnection
        // guesses from the name, and if that also fails the type is octet-stream.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(file.getName());
        }
        try {
            // The encoding is always given as UTF-8. The opened stream is handed to the WebView
            // inside the response for reading.
            return new WebResourceResponse(type == null ? "application/octet-stream" : type, "UTF-8", new FileInputStream(file));
        } catch (FileNotFoundException e) {
            // If the file cannot be opened after the lookup, null is returned and the request goes
            // to the network.
            return null;
        }
    }
}
