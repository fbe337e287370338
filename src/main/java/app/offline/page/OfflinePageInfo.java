/*
 * A mutable holder that reset clears back to all null, so one instance can be reused from page to
 * page.
 */
package app.offline.page;

/**
 * The page a proxy loaded: the offline project serving it, its offline URL and the URL without
 * query and route.
 */
public class OfflinePageInfo {
    public String bisName;
    public String offlineUrl;
    public String simpleUrl;

    public void reset() {
        bisName = null;
        offlineUrl = null;
        simpleUrl = null;
    }
}
