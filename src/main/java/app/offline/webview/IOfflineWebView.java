package app.offline.webview;

/**
 * A WebView whose pages may be served from offline packages.
 */
public interface IOfflineWebView {
}
