/*
 * Value holder queued by PopupQueueManager; the show offsets are always zero, so gravity alone
 * places the popup within the anchor's window.
 */
package app.config.common.popup.queue;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup waiting its turn, with where it shows: at {@code gravity} over {@code anchor}'s window.
 */
public class QueuePopup {
    public final PopupWindow popup;
    public final View anchor;
    public final int gravity;

    public QueuePopup(PopupWindow popup, View anchor, int gravity) {
        this.popup = popup;
        this.anchor = anchor;
        this.gravity = gravity;
    }
}
