/*
 * Holds a host-to-rule table, filled by resetPageRule followed by addPageRules and read while
 * pages load. addOfflineParam looks up the URL's host, stores that rule's offline project name in
 * the page info together with the URL stripped of query and fragment, and hands the URL back
 * unchanged.
 */
package app.offline.util;

import android.net.Uri;

import com.obdatix.offline.info.OfflineRuleConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.offline.page.OfflinePageInfo;

/**
 * The page rules of the current packages: which offline project serves the pages of a host.
 */
public class OfflineParamUtils {
    /**
     * A concurrent map, so page loads can read it while rules are being cleared or added from
     * another thread.
     */
    private static final Map<String, OfflineRuleConfig> RULES = new ConcurrentHashMap<>();

    public static void resetPageRule() {
        RULES.clear();
    }

    /** Rules by host. */
    public static void addPageRules(Map<String, OfflineRuleConfig> rules) {
        RULES.putAll(rules);
    }

    public static OfflineRuleConfig getOfflinePages(String host) {
        // A URL with no host, such as a relative path, gets null here instead of reaching
        // ConcurrentHashMap.get, which rejects null keys.
        return host == null ? null : RULES.get(host);
    }

    /**
     * Fills the page info for the URL: the project whose rule covers its host, and the URL without
     * query and route. Returns the URL.
     */
    public static String addOfflineParam(String url, OfflinePageInfo pageInfo) {
        Uri uri = Uri.parse(url);
        OfflineRuleConfig rule = getOfflinePages(uri.getHost());
        if (rule != null) {
            // With no matching rule, bisName keeps whatever value it already had.
            pageInfo.bisName = rule.getOffWeb();
        }
        pageInfo.simpleUrl = uri.buildUpon().clearQuery().fragment(null).build().toString();
        return url;
    }
}
