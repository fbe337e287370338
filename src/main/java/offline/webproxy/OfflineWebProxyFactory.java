/*
 * Chooses the proxy for a WebView when it is created. It returns the offline mapper if
 * OfflineManager's switch is open; otherwise it returns the pass-through proxy and logs that the
 * switch is off.
 */
package offline.webproxy;

import app.offline.OfflineManager;
import app.offline.log.AdLogger;
import app.offline.webview.IOfflineWebView;

public class OfflineWebProxyFactory {
    public static OfflineWebProxy getProxy(IOfflineWebView webView) {
        if (OfflineManager.getInstance().isOpen()) {
            return new OfflineWebProxyImpl(webView);
        }
        AdLogger.d("OffWebProxyFactory", "离线包开关关闭");
        return new NoOpWebProxy();
    }
}
