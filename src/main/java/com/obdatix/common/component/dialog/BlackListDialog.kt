/*
 * Title-less dialog that shows a message. When OK is tapped, it sends a click trace whose remark
 * is the request string from setDialogText, then closes.
 */
package com.obdatix.common.component.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import app.config.common.data.trace.EventTracker
import com.obdatix.common.R
import com.obdatix.common.dataengine.bean.TraceData

class BlackListDialog(context: Context) : Dialog(context, R.style.BlackListDialog) {
    private var request = ""

    init {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.common_layout_blacklist_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            val traceData = TraceData(2037, 1001, 1L)
            traceData.remark = request
            EventTracker.traceClickEvent(traceData)
            dismiss()
        }
    }

    /**
     * Call this before the user taps OK, since the click handler copies the request at tap time.
     */
    fun setDialogText(msg: String, request: String) {
        if (findViewById<TextView>(R.id.tvMsg) != null) {
            findViewById<TextView>(R.id.tvMsg).text = msg
        }
        this.request = request
    }
}
