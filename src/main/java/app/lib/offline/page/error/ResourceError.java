/*
 * Immutable holder for a load error's text, handed to BasePageStatus.onLoadError.
 */
package app.lib.offline.page.error;

/**
 * A page load error: the WebView's description of it (e.g. "net::ERR_NAME_NOT_RESOLVED").
 */
public class ResourceError {
    private final String description;

    public ResourceError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
