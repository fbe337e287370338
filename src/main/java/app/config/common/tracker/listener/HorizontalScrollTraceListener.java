/*
 * Tracks registered views across scroll callbacks and reports only the ones that come into view.
 * report walks the views in registration order, removes ids that left the screen from inSight, and
 * collects ids newly added to it. onPageResume passes all as true, so views still on screen are
 * reported again. Subclasses override onViewShow to receive each batch, and may override isInSight
 * to change the visibility test.
 */
package app.config.common.tracker.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Exposure of registered views in a scrolling container: after a scroll, the ids of the views that
 * came into sight are handed to {@link #onViewShow(List)}.
 */
public class HorizontalScrollTraceListener implements View.OnScrollChangeListener {
    private final Map<Integer, View> views = new LinkedHashMap<>();
    /**
     * Ids that were in sight at the last check; an id that leaves view is removed, so its return
     * counts as a new exposure.
     */
    private final Set<Integer> inSight = new HashSet<>();
    /**
     * A single Rect reused for every check, so none is allocated per view.
     */
    private final Rect rect = new Rect();

    public void registerView(int id, View view) {
        // Registering an id again swaps its view but keeps its original place in the order.
        views.put(id, view);
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onScrollToTraces();
    }

    /** Reports the views that came into sight since the last check. */
    public void onScrollToTraces() {
        report(false);
    }

    /** The page is shown again: every view in sight is reported again. */
    public void onPageResume() {
        report(true);
    }

    public void onViewShow(@NonNull List<Integer> ids) {
    }

    /** Whether the view is on screen; {@code rect} gets its visible part. */
    protected boolean isInSight(View view, Rect rect) {
        return view.isShown() && view.getGlobalVisibleRect(rect);
    }

    private void report(boolean all) {
        List<Integer> shown = new ArrayList<>();
        for (Map.Entry<Integer, View> e : views.entrySet()) {
            if (!isInSight(e.getValue(), rect)) {
                inSight.remove(e.getKey());
            } else if (inSight.add(e.getKey()) || all) {
                shown.add(e.getKey());
            }
        }
        // No callback is made for an empty batch.
        if (!shown.isEmpty()) {
            onViewShow(shown);
        }
    }
}
