package offline.webproxy;

/**
 * Contract for a proxy that maps page URLs to offline package content and reports the result. It
 * is implemented by a mapping version and a pass-through version.
 */
public interface OfflineWebProxy {
    //刷新页面重新加载
    void reLoadUrl(boolean isForce);

    /**
     * 获取原始请求url
     */
    String getOriginalUrl();

    //返回拦截后的url
    String loadUrl(String url);

    void destroy();

    String getBisName();

    String getOfflineUrl();

    String getSimpleUrl();

    boolean isOffline();
}
