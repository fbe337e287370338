/*
 * Upgrade prompt that sizes its window to a share of the screen width and fills itself from a
 * VersionVo on each show. Callers pass the version through setData before show. show then binds
 * the change-log list, the button handlers and the trace remark, and records an exposure event.
 * One lazily created TraceData serves both the exposure and the click traces.
 */
package com.obdatix.common.component.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.common.data.trace.EventTracker
import app.config.common.event.DownloadEvent
import app.config.common.util.DensityUtils
import app.config.common.util.StatusBarUtils
import app.platform.bus.EventBus
import com.obdatix.canary.VersionVo
import com.obdatix.common.R
import com.obdatix.common.component.NoScrollListView
import com.obdatix.common.dataengine.bean.TraceData

class UpgradeDialog(context: Context) : Dialog(context, R.style.TranslucentDialog) {
    private var versionVo: VersionVo? = null

    private val traceData: TraceData by lazy { TraceData(1009, 1021, 1L) }

    init {
        setContentView(R.layout.dialog_new_version)
        setCanceledOnTouchOutside(false)

        window?.run {
            val layoutParams = attributes
            // Shifts the centered window 40dp up and 4dp right.
            layoutParams.y = -DensityUtils.dp2px(context, 40)
            layoutParams.x = DensityUtils.dp2px(context, 4)
            attributes = layoutParams
            setGravity(Gravity.CENTER)
            // Integer math: a 1080px-wide screen gives 1080*278/375 = 800px.
            val w = DensityUtils.getScreenWidths(context) * 278 / 375
            setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
            StatusBarUtils.hideSystemUI(this)
        }
    }

    override fun show() {
        super.show()
        val layoutParams = window?.attributes
        layoutParams?.let {
            it.width = DensityUtils.getScreenWidth(context) * 278 / 375
            window?.attributes = it
        }
        // Without setData, bindData is skipped and the remark is never set by this dialog.
        versionVo?.run { bindData(this) }

        EventTracker.traceExposureEvent(traceData)
    }

    private fun bindData(vo: VersionVo): UpgradeDialog {
        // A null or empty change log gives an empty list; otherwise each line becomes one row.
        val changeLog = if (TextUtils.isEmpty(vo.changeLog)) {
            arrayOf<String>()
        } else {
            vo.changeLog.split("\n".toRegex()).toTypedArray()
        }

        val adapter = AppUpdateDetailAdapter(context)
        findViewById<NoScrollListView>(R.id.list_update_detail).adapter = adapter
        adapter.setData(changeLog)

        // A forced update cannot be dismissed: back is disabled and the cancel button is hidden.
        if (vo.forceUpdate) {
            setCancelable(false)
            findViewById<TextView>(R.id.download_cancel).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.download_cancel).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.download_ok).setOnClickListener {
            EventBus.getInstance().post(DownloadEvent(vo.packageUrl, "正在下载${context.getString(R.string.app_name)}"))
            // For a forced update the dialog stays open and only relabels the button.
            if (!vo.forceUpdate) {
                dismiss()
            } else {
                findViewById<TextView>(R.id.download_ok).text = "正在下载中..."
            }
            EventTracker.traceClickEvent(traceData)
        }

        findViewById<TextView>(R.id.download_cancel).setOnClickListener {
            dismiss()
        }

        // This is set before show records the exposure, so both traces carry it.
        traceData.remark = "version:${vo.versionString} startTimes: ${vo.startTimes} channel:${vo.channel}"

        return this
    }

    fun setData(versionVo: VersionVo): UpgradeDialog {
        this.versionVo = versionVo
        return this
    }
}
