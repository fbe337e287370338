/*
 * Shows a bottom confirmation dialog before a job application: the company avatar and title, a
 * tips block, and one row per job requirement. A caller first calls build with the job detail,
 * then optionally setTrackInfo and buildRouterLine, then show. build saves the job detail and the
 * editable requirements. buildRequireInfo reads the age, diploma and sex values out of the
 * requirement list, and the apply button copies them into applyParams. The complete button hands
 * the saved data to a reused ApplyUserInfoEditDialog. Every button and every exposure reports
 * through the one shared traceData, switching only its third position.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.ApplyConfirmParamsEntity
import com.obdatix.common.entity.ApplyEditParamsEntity
import com.obdatix.common.entity.JobRequire
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.widget.JobApplyTipsView
import app.config.common.data.trace.EventTracker
import com.obdatix.common.util.LocationUtil
import app.config.common.util.DensityUtils as DisplayUtil
import app.core.image.ImageLoaderHolder

/**
 * 信息确认弹窗
 */

class ApplyResumeRequireConfirmDialog(
    context: Context,
    val onApplyEditListener: ((ApplyEditParamsEntity) -> Unit)?,
    val onApplyConfirmListener: ((ApplyConfirmParamsEntity) -> Unit)?,
) : BottomShowDialog(context) {

    /**
     * Pixel sizes for 12, 8 and 4 dp, computed once from this context on first use and shared by
     * every row built.
     */
    val space12: Int by lazy {
        DisplayUtil.dp2px(context, 12)
    }
    val space8: Int by lazy {
        DisplayUtil.dp2px(context, 8)
    }
    val space4: Int by lazy {
        DisplayUtil.dp2px(context, 4)
    }

    /**
     * Created on the first tap of the complete button and reused after that, so dismissAllDialog
     * and traceExpose can reach the same instance.
     */
    private var userInfoEditDialog: ApplyUserInfoEditDialog? = null
    var workDetailEntity: WorkDetailEntity? = null

    /**
     * Saved by build from its editRequires argument and passed to the edit dialog as its starting
     * data.
     */
    private var completeRequires: List<JobRequire>? = null
    /**
     * ageRange, diplomaRange and sex are written by buildRequireInfo only when a requirement has a
     * matching key, so a key missing from the list keeps the value from an earlier build.
     */
    var ageRange: String? = null
    var diplomaRange: String? = null
    var sex: String? = null
    /**
     * A single instance is reused on every apply tap, with its three range fields overwritten each
     * time before it is handed to the listener.
     */
    val applyParams: ApplyConfirmParamsEntity by lazy {
        ApplyConfirmParamsEntity(true)
    }

    private val traceData: TraceData by lazy {
        TraceData()
    }

    // 防止投递按钮重复点击
    private val applyAntiShake: AntiShakeUtil by lazy {
        // Rejects a second apply tap that comes within 500 ms of the last accepted one.
        AntiShakeUtil(500L)
    }

    init {
        //初始化点击事件（弹框内的）
        findViewById<IconFontTextView>(R.id.iftv_close).setOnClickListener {
            dismiss()
            traceData.setPositionThi(3)
            EventTracker.traceClickEvent(traceData)
        }
        //信息补全的按钮
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {

            // The edit dialog is rebuilt from the data saved by the last build, shown, and then
            // this dialog is dismissed, so only one of the two is visible.
            if (userInfoEditDialog == null) {
                userInfoEditDialog = ApplyUserInfoEditDialog(context, onApplyEditListener)
            }
            userInfoEditDialog?.setPositionSec(1023)
            userInfoEditDialog?.build(
                workDetailEntity,
                completeRequires,
                false
            )
            userInfoEditDialog?.setTrackInfo(traceData.positionFir)
            userInfoEditDialog?.show()
            dismiss()
            traceData.setPositionThi(2)
            EventTracker.traceClickEvent(traceData)
        }

        //直接投递的按钮
        findViewById<TextView>(R.id.to_apply).setOnClickListener {
            // inThreshold is checked before onClick records the time, so a tap that is rejected
            // does not restart the window.
            if (applyAntiShake.inThreshold()) return@setOnClickListener

            applyAntiShake.onClick()
            applyParams.ageRange = ageRange
            applyParams.diplomaRange = diplomaRange
            applyParams.userSex = sex
            // This dialog stays open after the listener runs; dismissAllDialog is the method that
            // closes it together with the edit dialog.
            onApplyConfirmListener?.invoke(applyParams)
            traceData.setPositionThi(1)
            EventTracker.traceClickEvent(traceData)
        }

    }

    private fun buildRequireInfo(requires: List<JobRequire>?) {
        val infoContainer = findViewById<LinearLayout>(R.id.ll_require_info)
        // Old rows are removed first, so calling build again replaces the list instead of adding
        // to it.
        infoContainer.removeAllViews()
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            // This one params object is passed to every row after the first, so only those rows
            // get the 12 dp top gap.
            topMargin = space12
        }
        requires?.forEachIndexed { index, item ->
            when (item.key) {
                "age" -> {
                    ageRange = item.value
                }
                "diploma" -> {
                    diplomaRange = item.value
                }
                "sex" -> {
                    sex = item.value
                }
            }
            // With three requirements, row 0 is added with default params and no gap, while rows 1
            // and 2 get a 12 dp top margin.
            if (index > 0) {
                findViewById<LinearLayout>(R.id.ll_require_info).addView(
                    buildRequireInfoItem(item.title.orEmpty(), item.desc.orEmpty()),
                    params
                )
            } else {
                findViewById<LinearLayout>(R.id.ll_require_info).addView(
                    buildRequireInfoItem(
                        item.title.orEmpty(),
                        item.desc.orEmpty()
                    )
                )
            }
        }
    }

    /**
     * Builds one horizontal row with a 4 dp dot, the title 12 dp after it, and then the content 8
     * dp after the title, both texts at 14 sp.
     */
    private fun buildRequireInfoItem(title: String, content: String): View {
        return LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(View(context).apply {
                setBackgroundResource(R.drawable.bg_circle_00c583)
                layoutParams = LinearLayout.LayoutParams(space4, space4)
            })
            addView(TextView(context).apply {
                text = title
                setTextColor(Color.parseColor("#FF808999"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                marginStart = space12
            })
            addView(TextView(context).apply {
                text = content
                setTextColor(Color.parseColor("#FF172238"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                marginStart = space8
            })
        }
    }

    private fun buildTipsView(workDetail: WorkDetailEntity?, needShow: Boolean) {
        // Starts as GONE, so the tips view is hidden unless every condition below holds.
        var visible = View.GONE
        val confirm = workDetail?.confirmInfo
        //二次确认列表为空时不展示此模块
        val lastTipsText =
            if (workDetail?.jobLineType == 1) "" else "*需线下前往工作地点上班"

        // Shown only if the caller asks for it and the second-confirm list exists and has at least
        // one entry.
        if (needShow && confirm?.secondConfirmList != null && !(confirm.secondConfirmList!!.isEmpty())
        ) {
            visible = View.VISIBLE

            findViewById<JobApplyTipsView>(R.id.apply_tips_view).initView(
                "团团提醒",
                workDetail,
                lastTipsText,
                if (workDetail?.isOnlineJob == true) null else workDetail?.distance?.distance
            )
        }
        findViewById<JobApplyTipsView>(R.id.apply_tips_view).visibility = visible
    }

    /**
     * 弹窗信息展示
     */
    fun build(
        workDetail: WorkDetailEntity?,
        requires: List<JobRequire>?,
        editRequires: List<JobRequire>?,
        showTips: Boolean
    ) {
        workDetailEntity = workDetail
        // The company logo is used first, then headImg. If both are empty, the avatar view is not
        // changed.
        workDetail?.company?.let { company ->
            when {
                !TextUtils.isEmpty(company.logo) -> {
                    ImageLoaderHolder.getLoader().displayCircleImage(
                        findViewById<ImageView>(R.id.iv_avatar),
                        company.logo
                    )
                }
                !TextUtils.isEmpty(company.headImg) -> {
                    ImageLoaderHolder.getLoader().displayCircleImage(
                        findViewById<ImageView>(R.id.iv_avatar),
                        company.headImg
                    )
                }
            }
        }
        workDetail?.confirmInfo?.extInfo?.let { extInfo ->
            findViewById<TextView>(R.id.tv_title).text = extInfo.confirmDialogTitle
            // The mark image is only ever made visible here. This method does not hide it again
            // when a later build has no mark URL.
            if (!TextUtils.isEmpty(extInfo.companyLogoMarkUrl)) {
                ImageLoaderHolder.getLoader().displayImage(
                    findViewById<ImageView>(R.id.iv_class),
                    extInfo.companyLogoMarkUrl
                )
                findViewById<ImageView>(R.id.iv_class).visibility = View.VISIBLE
            }

        }
        this.completeRequires = editRequires//保存补全信息实体供编辑补充信息时，作为默认样式
        // The tips are set before the requirement rows; buildRequireInfo also fills the age,
        // diploma and sex fields that the apply button reads.
        buildTipsView(workDetail, showTips)
        buildRequireInfo(requires)
    }

    /**
     * 展示线路规划信息
     */
    fun buildRouterLine(routerLine: String?) {
        // A null route is ignored. A non-null route is passed to the tips view even while that
        // view is GONE.
        routerLine?.let {
            findViewById<JobApplyTipsView>(R.id.apply_tips_view).buildDistanceRouterInfo(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_apply_confirm
    }

    /**
     * Closes the edit dialog too, if it was ever created, and then closes this dialog through the
     * base dismiss.
     */
    fun dismissAllDialog() {
        userInfoEditDialog?.dismiss()
        super.dismiss()
    }

    fun setTrackInfo(positionFir: Long, positionSec: Long) {
        traceData.positionFir = positionFir
        traceData.positionSec = positionSec
        // The job ids are only added if build has already set workDetailEntity, so build must be
        // called before this method.
        workDetailEntity?.let {
            if (it.virtualPartJobId > 0) {
                traceData.appendDistinctFields(
                    "virtualPartJobId",
                    it.virtualPartJobId
                ) // 虚拟兼职id
            }

            // When specialJobType is 1, the virtual job id is used as both business and part-job
            // id, and the real partJobId goes into the JSON remark.
            if (it.specialJobType == 1) {
                traceData.businessId = it.client_p_virtualJobId
                traceData.partJobId = it.client_p_virtualJobId
                traceData.remark =
                    Gson().toJson(hashMapOf("specialJobType" to "1",
                        "businessId" to it.partJobId.toString()))
            } else {
                traceData.partJobId = it.partJobId
                traceData.businessId = it.partJobId
            }

        }


    }

    override fun show() {
        super.show()
        // Called after super.show so that isShowing is already true and the exposure events are
        // sent.
        traceExpose()

        // The location hint is shown only for an offline job when location is turned off or the
        // location permission is missing. In every other case it is hidden.
        if (workDetailEntity?.isOfflineJob == true
            && (!LocationUtil.isLocationAble(context) || !LocationUtil.isOpenLocationPermission(
                context)
            )
        ) {
            findViewById<IconFontTextView>(R.id.location_tips).visibility = View.VISIBLE
        } else {
            findViewById<IconFontTextView>(R.id.location_tips).visibility = View.GONE
        }

    }

    /**
     * Sends one exposure event for each of the three buttons while this dialog is showing. The
     * call is also passed on to the edit dialog if it is the one on screen.
     */
    fun traceExpose() {
        if (isShowing) {
            traceData.setPositionThi(1)
            EventTracker.traceExposureEvent(traceData)
            traceData.setPositionThi(2)
            EventTracker.traceExposureEvent(traceData)
            traceData.setPositionThi(3)
            EventTracker.traceExposureEvent(traceData)
        }
        if (userInfoEditDialog?.isShowing == true) {
            userInfoEditDialog?.traceExpose()
        }
    }
}
