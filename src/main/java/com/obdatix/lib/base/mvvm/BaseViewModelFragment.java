/*
 * Inflates getLayoutId into the container and tracks visibility in a three-state Boolean that
 * stays null until the first resume or pause. onResume reports not hidden, onPause reports false,
 * and hidden changes are reported only while resumed. The loading dialog is created on first show
 * and reused afterwards.
 */
package com.obdatix.lib.base.mvvm;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment showing the layout {@link #getLayoutId()}, told when it becomes visible to the user
 * or stops being (resumed and not hidden; before its first resume it counts as visible unless
 * hidden), with a loading dialog.
 */
public abstract class BaseViewModelFragment extends Fragment {
    /**
     * Null means no state has been reported yet, so the first report always fires the callback,
     * even when it is false.
     */
    private Boolean fragmentVisible;
    private Dialog loadingDialog;
    private TextView loadingText;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while hidden reports false.
        setFragmentVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        setFragmentVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While the fragment is not resumed, a hidden change takes effect only at the next
        // onResume.
        if (isResumed()) {
            setFragmentVisible(!hidden);
        }
    }

    private void setFragmentVisible(boolean visible) {
        // For example, an onPause before any onResume finds null and fires
        // onVisibilityChanged(false).
        if (fragmentVisible == null || fragmentVisible != visible) {
            fragmentVisible = visible;
            onVisibilityChanged(visible);
        }
    }

    public boolean isFragmentVisible() {
        // Before any report, this falls back to not isHidden.
        return fragmentVisible != null ? fragmentVisible : !isHidden();
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public <T extends View> T findViewById(int viewId) {
        // Returns null before onCreateView, after the view is destroyed, or when the id is not
        // found.
        return getView() == null ? null : getView().findViewById(viewId);
    }

    public void showDialogLoading(String msg) {
        // Without an activity no dialog can be made, so the call is ignored.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity());
            // Because the dialog is not cancelable, the user cannot dismiss it, and
            // hideDialogLoading must be called.
            loadingDialog.setCancelable(false);
            loadingText = new TextView(getActivity());
            loadingDialog.setContentView(loadingText);
        }
        // Later calls reuse the same dialog and only update its text.
        loadingText.setText(msg);
        loadingDialog.show();
    }

    public void hideDialogLoading() {
        // Does nothing if the dialog was never shown or is already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
