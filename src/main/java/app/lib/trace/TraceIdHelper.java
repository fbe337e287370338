/*
 * Process-wide singleton that remembers the simple class name of the last resumed Fragment as the
 * current page.
 */
package app.lib.trace;

import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * Keeps the page the user is on, which the trace ids of later events name.
 */
public class TraceIdHelper {
    private static final TraceIdHelper INSTANCE = new TraceIdHelper();
    private String currentPage;

    public static TraceIdHelper getTraceIdHelper() {
        return INSTANCE;
    }

    public void onFragmentResume(Fragment fragment) {
        // The last resume wins; nothing clears the name when a fragment pauses.
        currentPage = fragment.getClass().getSimpleName();
        Log.d("TraceIdHelper", "page " + currentPage);
    }
}
