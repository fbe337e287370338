/*
 * Derives visibility from isResumed and not isHidden, and recomputes it on resume, pause and each
 * hidden change. onVisibilityChanged fires only when the value actually changes.
 * pageResumeNeedRefresh is never called by this class.
 */
package com.obdatix.lib.base.mvp;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the MVP pages: holds the page's presenter and tells the page when it comes into
 * sight and leaves it (resumed and not hidden).
 */
public abstract class AbsFragment<P> extends Fragment {
    public P presenter;
    /**
     * Starts false, so the first resume while not hidden fires onVisibilityChanged(true).
     */
    private boolean fragmentVisible;

    /** The page came into sight ({@code true}) or left it. */
    public void onVisibilityChanged(boolean visibility) {
    }

    /** The page is back and its data is to be loaded again. */
    public void pageResumeNeedRefresh() {
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    private void updateVisibility() {
        // A fragment that is resumed but hidden counts as not visible.
        boolean visible = isResumed() && !isHidden();
        if (visible != fragmentVisible) {
            fragmentVisible = visible;
            onVisibilityChanged(visible);
        }
    }
}
