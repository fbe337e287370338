/*
 * Turns each name of the degree_names array into a row of a full-width popup, colouring the row
 * equal to the given selection as chosen. A tap only passes that name to the listener; the popup
 * neither dismisses itself nor recolours rows, so the caller does both.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.R;

/**
 * The education degrees to pick from, at the bottom of the screen; a tap tells the listener its name.
 */
public class SelectDegreePop extends PopupWindow {
    private OnSelectListener listener;

    /** {@code selected} is the degree shown as chosen, or null. */
    public SelectDegreePop(Context context, String selected) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (String name : context.getResources().getStringArray(R.array.degree_names)) {
            TextView item = new TextView(context);
            item.setText(name);
            item.setPadding(32, 24, 32, 24);
            // Calling equals on the array name lets a null selection leave every row unchosen.
            item.setTextColor(Color.parseColor(name.equals(selected) ? "#FF00C583" : "#FF172238"));
            item.setOnClickListener(v -> {
                // The listener is read at tap time, so setListener may follow construction; with
                // no listener set, a tap is ignored.
                if (listener != null) {
                    listener.onSelect(name);
                }
            });
            root.addView(item);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(String name);
    }
}
