/*
 * Copies the given hints and rotates the shown text through them with one self-reposting Runnable
 * on the view's message queue. setSearches shows the first hint at once, and startSwitch schedules
 * the first change 3 s later. Every run then advances with wrap-around and reposts until
 * cancelSwitch removes it.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obdatix.common.entity.HintDefaultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search bar's hint: it shows the search hints in turn, the next one every 3 s while switching.
 */
public class SearchSwitchLayout extends AppCompatTextView {
    private static final long SWITCH_MILLIS = 3000L;
    private final List<HintDefaultEntity> searches = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!searches.isEmpty()) {
                // With three hints the index runs 0, 1, 2, 0.
                index = (index + 1) % searches.size();
                setText(searches.get(index).name);
            }
            // It reposts even with no hints, so hints set later rotate without another start.
            postDelayed(this, SWITCH_MILLIS);
        }
    };

    public SearchSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColors(int color) {
        setTextColor(color);
    }

    public void setSearches(List<HintDefaultEntity> hints) {
        searches.clear();
        if (hints != null) {
            searches.addAll(hints);
        }
        index = 0;
        setText(searches.isEmpty() ? "" : searches.get(0).name);
    }

    public void startSwitch() {
        // Removing first keeps a repeated start from queueing a second, parallel loop.
        cancelSwitch();
        postDelayed(next, SWITCH_MILLIS);
    }

    public void cancelSwitch() {
        removeCallbacks(next);
    }

    /** The hint shown now, which the search page starts with. */
    public String getSearchText() {
        return getText().toString();
    }
}
