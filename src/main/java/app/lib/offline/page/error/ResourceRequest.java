/*
 * Immutable flag for whether a failed request belonged to the main frame rather than a
 * subresource.
 */
package app.lib.offline.page.error;

/**
 * The request a load error happened on.
 */
public class ResourceRequest {
    private final boolean forMainFrame;

    public ResourceRequest(boolean forMainFrame) {
        this.forMainFrame = forMainFrame;
    }

    public boolean isForMainFrame() {
        return forMainFrame;
    }
}
