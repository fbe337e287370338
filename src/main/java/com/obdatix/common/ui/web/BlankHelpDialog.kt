/*
 * Bottom dialog offering close, back and reload actions. Back and reload forward to an optional
 * HelpActionListener, and every action then dismisses the dialog.
 */
package com.obdatix.common.ui.web

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obdatix.common.R
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.view.IconFontTextView
import app.lib.tracker.auto.click.core.ClickTracker

class BlankHelpDialog(context: Context) : BottomShowDialog(context), View.OnClickListener {
    private var listener:HelpActionListener ?= null
    interface HelpActionListener {
        fun onBack()
        fun onReload()
    }

    init {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(R.color.transparent)
        window?.setDimAmount(0f)
        // The dialog can only be closed through its own buttons, not by a back press or an outside
        // tap.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<IconFontTextView>(R.id.close_ifv).setOnClickListener(this)
        findViewById<TextView>(R.id.back_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.reload_tv).setOnClickListener(this)
    }

    override fun getLayoutId(): Int = R.layout.web_blank_help_dialog
    override fun onClick(v: View?) {
        // Every click is reported to the tracker before dispatch, including clicks on ids not
        // handled below.
        ClickTracker.onClick(v)
        when(v?.id){
            R.id.close_ifv -> {dismiss()}
            R.id.back_tv -> {
                // With no listener set, back and reload only dismiss the dialog.
                listener?.onBack()
                dismiss()
            }
            R.id.reload_tv -> {
                listener?.onReload()
                dismiss()
            }
        }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setListener(listener: HelpActionListener) {
        this.listener = listener
    }
}
