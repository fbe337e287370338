/*
 * Attaches a Tag to views under the tracker_tag id, so click handling can read which dialog,
 * event, track id and trace a view belongs to. The static makeTag works for any Dialog, and the
 * instance one passes this dialog.
 */
package com.obdatix.common.dataengine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obdatix.common.R;
import com.obdatix.common.dataengine.bean.BaseTrace;

/**
 * A dialog whose views can carry tracking tags, read by the click tracker when they are clicked.
 */
public class TrackerDialog extends Dialog {

    public TrackerDialog(Context context) {
        super(context);
    }

    /** Tags {@code view} with the event and track ids and the trace of {@code dialog}'s page. */
    public static void makeTag(Dialog dialog, View view, String eventId, String trackId, BaseTrace trace) {
        // The page is the runtime class's simple name, so each subclass tags its own name and an
        // anonymous subclass tags an empty string. A second call replaces the view's earlier tag.
        view.setTag(R.id.tracker_tag, new Tag(dialog.getClass().getSimpleName(), eventId, trackId, trace));
    }

    public void makeTag(View view, String eventId, String trackId, BaseTrace trace) {
        makeTag(this, view, eventId, trackId, trace);
    }

    /** A view's tracking tag. */
    public static class Tag {
        public final String page;
        public final String eventId;
        public final String trackId;
        public final BaseTrace trace;

        Tag(String page, String eventId, String trackId, BaseTrace trace) {
            this.page = page;
            this.eventId = eventId;
            this.trackId = trackId;
            this.trace = trace;
        }

        @Override
        public String toString() {
            // E.g. "PayDialog click/7 {a=1}"; a null trace leaves a trailing space.
            return page + " " + eventId + "/" + trackId + " " + (trace == null ? "" : trace.distinctFields);
        }
    }
}
