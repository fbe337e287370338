/*
 * Default load-error hook that only logs a warning; subclasses override onLoadError to display
 * errors.
 */
package app.lib.offline.page.mode;

import android.util.Log;

import app.lib.offline.page.error.ResourceError;
import app.lib.offline.page.error.ResourceRequest;

/**
 * Told of a page's load errors; the page's host subclasses it to show them.
 */
public class BasePageStatus {
    public void onLoadError(ResourceRequest request, ResourceError error) {
        // A null error logs "load error: null" instead of throwing.
        Log.w("PageStatus", "load error: " + (error == null ? null : error.getDescription()));
    }
}
