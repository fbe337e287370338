/*
 * Adds the page's full-screen view to the activity's decor view and removes it again, telling the
 * page through its callback each time a view is dropped.
 */
package com.obdatix.offline.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Chrome client of the web pages: shows a page's full-screen view (a video) over the activity
 * until the page or the back key hides it.
 */
public class OffWebChromeClient extends WebChromeClient {
    private final Activity activity;
    private View customView;
    private CustomViewCallback customViewCallback;

    public OffWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one view is shown at a time; a second one is refused by telling the page at once
        // that it is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        hideCustomView();
    }

    public boolean isShowCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        // Cleared before the callback, so if the callback leads back to onHideCustomView, the null
        // check stops a second removal.
        customView = null;
        customViewCallback.onCustomViewHidden();
    }
}
