/*
 * Builds a full-screen dialog from one layout holding a title, a message, an edit field, cancel
 * and commit buttons, a divider line and an extra text view, and exposes setters and getters over
 * those views. The constructor inflates the layout, looks up the views, then wires both buttons to
 * this dialog's onClick. A button click is reported to the click tracker, then goes to the
 * matching caller listener if one is set; otherwise the dialog dismisses itself.
 */
package com.obdatix.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.common.R;

import app.lib.tracker.auto.click.core.ClickTracker;

/**
 * @description: common_dialog_qts_simple布局文件通用的样式，目前有标题，内容（内容可隐藏），取消按钮,确定按钮，显示取消按钮可隐藏
 */
public class QTSimpleDialog extends Dialog implements View.OnClickListener {

    public TextView tvChange, mTitle, mMessage, tvCancel, tvCommit;
    public View vLine;
    public DialogInterface.OnClickListener cancelListener, commitListener;
    public Context mContext;
    public EditText mEditText;
    public QTSimpleDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        // The layout must be set before initViews, since findViewById searches it, and initEvents
        // needs tvCancel and tvCommit already found.
        setContentView(R.layout.common_dialog_qts_simple);
        initViews();
        initEvents();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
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
    public void clearEdit(){
        mEditText.setText("");
        mEditText.clearComposingText();
    }
    public TextView getChangeTv(){
        return tvChange;
    }
    public String getEditText(){
        return mEditText.getText().toString();
    }
    public EditText getEditTextView(){
        return mEditText;
    }
    public TextView getTvCancel(){
        return tvCancel;
    }
    public TextView getTvCommit(){
        return tvCommit;
    }
    /**
     * The divider is hidden together with the cancel button so no stray separator is left beside
     * the commit button.
     */
    public void hideCancel(){
        tvCancel.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
    }

    public void hideMessage(){
        mMessage.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title){
        mTitle.setText(title);
    }

    public void setMsg(CharSequence msg){
        mMessage.setText(msg);
    }

    public void setPositiveText(String txt) {
        if (tvCommit != null)
            tvCommit.setText(txt);
    }

    public void setNegativeText(String txt) {
        if (tvCancel != null)
            tvCancel.setText(txt);
    }

    /**
     * Either listener may be null, in which case its button just dismisses; a non-null listener
     * replaces that dismiss, so the dialog stays open unless the listener closes it.
     */
    public void setClickListener(DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener commitListener){
        this.cancelListener = cancelListener;
        this.commitListener = commitListener;
    }

    public void setTitleVisibility(int visibility){
        mTitle.setVisibility(visibility);
    }

    /**
     * colorId is a color resource id resolved against mContext, not a raw color value.
     */
    public void setMsgColor(int colorId){
        mMessage.setTextColor(ContextCompat.getColor(mContext,colorId));
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        if(id == R.id.cancle_text){
            if(cancelListener == null){
                dismiss();
            }else {
                // Cancel passes 0 as the which argument and commit passes 1, so one shared
                // listener can tell the two buttons apart.
                cancelListener.onClick(this,0);
            }
        }else if(id == R.id.commit_text){
            if(commitListener == null){
                dismiss();
            }else {
                commitListener.onClick(this,1);
            }
        }
    }

    public void setTitleColor(int colorId){
        mTitle.setTextColor(ContextCompat.getColor(mContext,colorId));
    }

    public void showMessage(){
        mMessage.setVisibility(View.VISIBLE);
    }
}
