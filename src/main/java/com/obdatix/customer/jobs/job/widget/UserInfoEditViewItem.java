/*
 * Builds its three child views in code. The field's text, listeners and limits are exposed through
 * pass-through methods, so callers never touch the EditText directly.
 */
package com.obdatix.customer.jobs.job.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

/**
 * A profile row typed in by the user: a title, an optional note and the text field {@code et_content}.
 */
public class UserInfoEditViewItem extends LinearLayout {
    private final TextView title;
    private final TextView subTitle;
    private final EditText content;

    public UserInfoEditViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        subTitle = new TextView(context);
        content = new EditText(context);
        // Giving the field the id et_content lets other code find it with findViewById.
        content.setId(R.id.et_content);
        addView(title);
        addView(subTitle);
        // LinearLayout keeps its default horizontal orientation, so zero width with weight 1 gives
        // the field all the width left after the title and the note.
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void initView(String titleText, String subTitleText) {
        title.setText(titleText);
        subTitle.setText(subTitleText);
        // Only null hides the note; an empty string keeps it visible but blank.
        subTitle.setVisibility(subTitleText == null ? View.GONE : View.VISIBLE);
    }

    public String getContent() {
        // Returns the empty string, not null, when nothing has been typed.
        return content.getText().toString();
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void addContentTextWatcher(TextWatcher watcher) {
        content.addTextChangedListener(watcher);
    }

    public void setContentFocusListener(View.OnFocusChangeListener listener) {
        content.setOnFocusChangeListener(listener);
    }

    public void setContentClickListener(View.OnClickListener listener) {
        content.setOnClickListener(listener);
    }

    public void setHint(String hint) {
        content.setHint(hint);
    }

    public void setMaxLength(int length) {
        // Replaces all input filters on the field with a single length limit, so a second call
        // replaces the first limit.
        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setMaxLines(int lines) {
        content.setMaxLines(lines);
    }
}
