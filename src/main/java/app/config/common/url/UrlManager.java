/*
 * Builds H5 page URLs by joining a path onto a base that is read on every call, so a change to the
 * system property takes effect immediately.
 */
package app.config.common.url;

import app.config.network.ApiServiceFactory;

/**
 * URLs of the H5 pages: a path under the H5 base URL, a setting (the system property
 * {@code app.h5.baseUrl}, else the backend's base URL).
 */
public class UrlManager {
    public static final String H5_BASE_URL_PROPERTY = "app.h5.baseUrl";
    private static final UrlManager INSTANCE = new UrlManager();

    public static UrlManager getInstance() {
        return INSTANCE;
    }

    public String getUrl(String path) {
        String base = System.getProperty(H5_BASE_URL_PROPERTY, ApiServiceFactory.getBaseUrl());
        // Adds a slash only when the base lacks one: base "a.b" with path "job" gives "a.b/job",
        // and so does base "a.b/".
        return (base.endsWith("/") ? base : base + "/") + path;
    }
}
