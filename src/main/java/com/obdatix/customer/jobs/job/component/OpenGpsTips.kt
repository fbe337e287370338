/*
 * Shows a banner just below the status bar that asks the user to turn on system GPS, and passes
 * taps on it to a listener. The constructor inflates the layout, styles the prompt and wires the
 * close area and the text row. Both taps do nothing until setOnClickListener supplies a listener,
 * and a later call replaces the earlier one.
 */
package com.obdatix.customer.jobs.job.component

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.common.util.StatusBarUtils
import com.obdatix.common.util.SpanUtils
import com.obdatix.customer.jobs.R

class OpenGpsTips constructor(context: Context): FrameLayout(context){
    private var mOnClickListener: OnClickListener? = null

    init {
        inflate(context, R.layout.open_gps_tips, this)
        val params = LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT)
        // The top margin equals the status bar height, so the banner starts below the status bar
        // instead of under it.
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(context), 0, 0)
        findViewById<ConstraintLayout>(R.id.tips_root).layoutParams = params
        // The prompt is built from two spans: the first has its own color and an underline, and
        // the second has another color with no underline.
        val text = SpanUtils()
                .append("开启系统GPS定位")
                .setForegroundColor(Color.parseColor("#FFFF8000"))
                .setUnderline()
                .append("，推荐更精准哦")
                .setForegroundColor(Color.parseColor("#FF172238"))
                .create()
        findViewById<TextView>(R.id.tips_tv).setText(text)

        findViewById<FrameLayout>(R.id.close_fl).setOnClickListener {
            mOnClickListener?.close()
        }

        findViewById<LinearLayout>(R.id.tips_ll).setOnClickListener {
            mOnClickListener?.jumpOpenGps()
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener{
        fun jumpOpenGps()
        fun close()
    }

}
