/*
 * Builds its content in code: a bar with cancel, a centred title and confirm, above a DatePicker
 * seeded from a yyyy-MM-dd string. Neither button dismisses the popup by itself; the caller's
 * runnables decide. On confirm the caller reads getDateString, which rebuilds the same format from
 * the picker.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Locale;

/**
 * A date picker at the bottom of the screen, with a title, "取消" and "确定"; dates read "yyyy-MM-dd".
 */
public class SelectDayPop extends PopupWindow {
    private final TextView title;
    private final TextView cancel;
    private final TextView confirm;
    private final DatePicker picker;

    public SelectDayPop(Context context, String initialDate) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        cancel = new TextView(context);
        cancel.setText("取消");
        title = new TextView(context);
        title.setGravity(android.view.Gravity.CENTER);
        confirm = new TextView(context);
        confirm.setText("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar);
        picker = new DatePicker(context);
        // Null, or a string that does not split into exactly three parts, leaves the picker on its
        // default date.
        String[] parts = initialDate == null ? new String[0] : initialDate.split("-");
        if (parts.length == 3) {
            try {
                // The picker's months run from 0, so the month part 03 is passed as 2.
                picker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (NumberFormatException ignored) {
                // Not a date: the picker keeps today.
            }
        }
        root.addView(picker);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being focusable lets the popup take back presses and touches outside it, which close it.
        setFocusable(true);
    }

    public void setTitleContent(String text) {
        title.setText(text);
    }

    public void setClickListener(Runnable onCancel, Runnable onConfirm) {
        // Both runnables must be non-null; buttons tapped before this call do nothing.
        cancel.setOnClickListener(v -> onCancel.run());
        confirm.setOnClickListener(v -> onConfirm.run());
    }

    public String getDateString() {
        // Month index 0 and day 5 give "-01-05", zero-padded; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
