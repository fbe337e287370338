/*
 * Pass-through proxy that the factory returns when the offline switch is off. loadUrl returns
 * every URL unchanged and only remembers web URLs as the original URL, and every other method
 * reports that no offline page is loaded.
 */
package offline.webproxy;

public class NoOpWebProxy implements OfflineWebProxy {
    public String originalUrl;

    @Override
    public void reLoadUrl(boolean isForce) {
        // NoOp
    }

    @Override
    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public String loadUrl(String url) {
        // The "http" prefix test already covers "https", so any URL beginning with "http" is
        // recorded, while file or about URLs leave originalUrl as it was.
        if (url.startsWith("http") || url.startsWith("https") ) {
            originalUrl = url;
        }
        return url;
    }

    @Override
    public void destroy() {
        // NoOp
    }

    @Override
    public String getBisName() {
        return "";
    }

    @Override
    public String getOfflineUrl() {
        return null;
    }

    @Override
    public String getSimpleUrl() {
        return null;
    }

    @Override
    public boolean isOffline() {
        return false;
    }

}
