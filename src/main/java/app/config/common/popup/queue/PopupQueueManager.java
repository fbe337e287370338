/*
 * Keeps one first-in, first-out queue of popups per activity, found through a weak map so that a
 * destroyed activity's queue can be collected. pushToQueue adds the popup and calls showNext only
 * when nothing is showing. Each shown popup's dismiss listener calls showNext again, which walks
 * the queue until it is empty and showing returns to null.
 */
package app.config.common.popup.queue;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

/**
 * Shows an activity's popups one at a time, in the order they came: the next one when the shown
 * one is dismissed.
 */
public class PopupQueueManager {
    private static final Map<Activity, PopupQueueManager> MANAGERS = new WeakHashMap<>();
    private final Queue<QueuePopup> queue = new ArrayDeque<>();
    private QueuePopup showing;

    /**
     * Synchronized on the class, so two concurrent callers cannot create two managers for the same
     * activity.
     */
    public static synchronized PopupQueueManager getInstance(Activity activity) {
        PopupQueueManager manager = MANAGERS.get(activity);
        if (manager == null) {
            manager = new PopupQueueManager();
            MANAGERS.put(activity, manager);
        }
        return manager;
    }

    public void pushToQueue(QueuePopup popup) {
        queue.add(popup);
        if (showing == null) {
            showNext();
        }
    }

    private void showNext() {
        showing = queue.poll();
        // An empty queue leaves showing at null, so the next push shows its popup at once.
        if (showing == null) {
            return;
        }
        QueuePopup next = showing;
        // Replaces any dismiss listener the popup already had.
        next.popup.setOnDismissListener(this::showNext);
        // Shown once the anchor is in its window.
        next.anchor.post(() -> next.popup.showAtLocation(next.anchor, next.gravity, 0, 0));
    }
}
