/*
 * Turns app bar movement into exposure checks. Every offset change, whatever its value, calls
 * onScrollToTraces in the parent listener, which asks isInSight for each view. The override here
 * adds the optional area limit on top of the parent's own test.
 */
package com.obdatix.common.dataengine.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

import app.config.common.tracker.listener.HorizontalScrollTraceListener;

/**
 * Exposure of registered views in an app bar: as the bar moves, the views that came into sight
 * inside the area (the whole screen when none is set) are handed to {@link #onViewShow}.
 */
public class AppBarTraceListener extends HorizontalScrollTraceListener implements AppBarLayout.OnOffsetChangedListener {
    private Rect area;

    public void setArea(Rect area) {
        this.area = area;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onAppBarOffsetChanged(appBarLayout, verticalOffset);
    }

    public void onAppBarOffsetChanged(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
        onScrollToTraces();
    }

    @Override
    protected boolean isInSight(View view, Rect rect) {
        // Rect.intersects needs real overlap. A view rect with bottom 200 against an area whose
        // top is 200 counts as out of sight.
        return super.isInSight(view, rect) && (area == null || Rect.intersects(area, rect));
    }
}
