/*
 * Lets code that holds an offline WebView ask it to load its page again through a single call.
 */
package app.offline.webview;

/**
 * An offline WebView that can load its page again (after its package changed).
 */
public interface IReloadableWebView extends IOfflineWebView {
    void reloadOfflineWeb();
}
