/*
 * The popup inflates privacy_popup to fill the screen and keeps its two buttons; the caller sets
 * the two click handlers and shows it. The Activity is kept so the consent can be saved through
 * SPUtil.
 */
package com.galrarel.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galrarel.customer.R;
import com.obdatix.common.util.SPUtil;

/**
 * The privacy consent popup over the launcher. Agreeing saves the consent and closes the popup
 * before the caller's listener runs; declining is left to the caller's listener.
 */
public class PrivacyPopup extends PopupWindow {
    private final Activity activity;
    private final View agreeView;
    private final View disagreeView;

    public PrivacyPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.privacy_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        setOutsideTouchable(false);
        agreeView = getContentView().findViewById(R.id.tv_agree);
        disagreeView = getContentView().findViewById(R.id.tv_disagree);
    }

    public void setPositiveClick(View.OnClickListener listener) {
        // Calling again replaces the earlier handler; a null listener still saves the consent and
        // closes the popup.
        agreeView.setOnClickListener(v -> {
            SPUtil.setPrivacy(activity, true);
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void setNegativeClick(View.OnClickListener listener) {
        // The popup stays open unless the listener dismisses it; a null listener leaves the button
        // doing nothing.
        disagreeView.setOnClickListener(listener);
    }
}
