/*
 * Shows a full-screen styled dialog with a title, a message, an input field and cancel/confirm
 * buttons, all inflated from one layout. The constructor sets the layout, looks up the views and
 * wires both buttons to onClick in that order, because the lookups need the content view. onClick
 * passes a button tap to the listener set for it. With no listener set, the tap just dismisses the
 * dialog. The other methods are setters and getters for text, color and visibility.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.obdatix.customer.jobs.R;

import app.lib.tracker.auto.click.core.ClickTracker;

public class QTSimpleDialog extends Dialog implements View.OnClickListener{

    public Context mContext;
    public DialogInterface.OnClickListener cancelListener, commitListener;
    public TextView mTitle, mMessage, tvCancel,tvCommit, tvChange;
    public EditText mEditText;
    public View vLine;

    public QTSimpleDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;

        // Must come before initViews: findViewById searches this content view and would return
        // null without it.
        setContentView(R.layout.dialog_qts_simple);

        initViews();
        initEvents();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    private void initEvents() {
        tvCancel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    private void initViews() {
        mTitle = findViewById(R.id.dialog_title);
        mMessage = findViewById(R.id.dialog_message);
        mEditText = findViewById(R.id.dialog_edit);
        tvCancel = findViewById(R.id.cancle_text);
        tvCommit = findViewById(R.id.commit_text);
        vLine = findViewById(R.id.view_line);
        tvChange = findViewById(R.id.change_tv);
    }

    /**
     * Also clears any pending IME composing text, so no half-typed input comes back.
     */
    public void clearEdit(){
        mEditText.setText("");
        mEditText.clearComposingText();
    }

    public TextView getChangeTv(){
        return tvChange;
    }

    /**
     * 获得当前输入的字符串
     */
    public String getEditText() {
        return mEditText.getText().toString();
    }

    public EditText getEditTextView() {
        return mEditText;
    }

    /**
     * 获取取消按钮对象
     *
     * @return 取消按钮
     */
    public TextView getTvCancel() {
        return tvCancel;
    }

    /**
     * 获取确定按钮对象
     *
     * @return 确定按钮
     */
    public TextView getTvCommit() {
        return tvCommit;
    }

    /**
     * 隐藏取消按钮
     */
    public void hideCancel() {
        // The divider line is hidden with the cancel button, so no stray separator is left next to
        // the confirm button.
        tvCancel.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
    }

    /**
     * 隐藏显示提示内容
     */
    public void hideMessage() {
        mMessage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        // With a cancel listener set, the dialog is not dismissed here; the listener gets which =
        // 0 and must dismiss the dialog itself.
        if (view.getId() == R.id.cancle_text) {
            if (cancelListener == null) {
                dismiss();
            } else
                cancelListener.onClick(this, 0);

        } else if (view.getId() == R.id.commit_text) {
            // Same rule for confirm, with which = 1 passed to the listener.
            if (commitListener == null) {
                dismiss();
            } else
                commitListener.onClick(this, 1);
        }
    }

    /**
     * 设置点击确定取消按钮监听
     */
    public void setClickListener(DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener commitListener) {
        this.cancelListener = cancelListener;
        this.commitListener = commitListener;
    }

    /**
     * 设置提示框内容
     */
    public void setMsg(CharSequence msg) {
        mMessage.setText(msg);
    }

    /**
     * 设置提示文字颜色
     */
    public void setMsgColor(@ColorRes int color) {
        mMessage.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * Guarded against a null view, unlike the other setters, so a missing cancel view in the
     * layout is ignored.
     */
    public void setNegativeText(String text) {
        if (tvCancel != null) {
            tvCancel.setText(text);
        }
    }

    public void setPositiveText(String text) {
        if (tvCommit != null) {
            tvCommit.setText(text);
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        mTitle.setText(text);
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(@ColorRes int color) {
        mTitle.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * 设置标题Visibility
     */
    public void setTitleVisibility(int visibility) {
        mTitle.setVisibility(visibility);
    }

    /**
     * 显示提示内容
     */
    public void showMessage() {
        mMessage.setVisibility(View.VISIBLE);
    }

}
