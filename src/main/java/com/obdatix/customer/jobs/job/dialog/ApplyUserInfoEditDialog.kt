/*
 * A bottom dialog that collects the applicant details a job asks for (sex, name, birth date,
 * education) and answers to recruitment questions before the application is sent. build() makes
 * visible only the sections named in the requires list, and adds the tips panel and recruitment
 * questions. Each input change calls refreshApplyUi, which enables the apply button only when
 * every visible section is filled. On apply, the values of the visible sections are copied into
 * one ApplyEditParamsEntity and handed to the callback. Tracking events share one TraceData, whose
 * positionThi and remark are overwritten before each event.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.Answer
import com.obdatix.common.entity.ApplyEditParamsEntity
import com.obdatix.common.entity.ApplyResponse.RecruitmentProblemVO
import com.obdatix.common.entity.JobRequire
import com.obdatix.common.entity.OptionEntity
import com.obdatix.common.entity.Question
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.LeftRightSelectView
import com.obdatix.common.view.QuestionLayout
import com.obdatix.common.view.SelectDayPop
import com.obdatix.common.view.SelectDegreePop
import com.obdatix.common.view.StyleTextView
import com.obdatix.common.view.UserInfoSelectViewItem
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.widget.JobApplyTipsView
import com.obdatix.customer.jobs.job.widget.UserInfoEditViewItem

import app.config.common.util.DensityUtils
import com.obdatix.common.util.LocationUtil
import app.config.common.data.trace.EventTracker
import com.obdatix.customer.jobs.job.util.EducationUtils

import app.core.image.ImageLoaderHolder

/**
 * If onApplyClickListener is null, an apply tap still fills applyParams and sends the click event,
 * but nothing receives the parameters.
 */
class ApplyUserInfoEditDialog(context: Context, val onApplyClickListener: ((applyParams: ApplyEditParamsEntity) -> Unit)?) : BottomShowDialog(context) {
    /**
     * The listeners registered here read the lazy properties declared further down only when they
     * fire, after construction has finished. Reading those properties directly in this block would
     * hit delegates that are not yet initialized.
     */
    init {

        findViewById<StyleTextView>(R.id.to_apply).setOnClickListener {
            // Taps that the anti-shake helper reports as inside its threshold are dropped, so a
            // quick double tap does not invoke the callback twice.
            if (applyAntiShake.inThreshold()) return@setOnClickListener
            applyAntiShake.onClick()
            if (isSexShow) {
                // A select value of 1 maps to "1", and every other value maps to "2".
                applyParams.userSex = if (isSexShow) {
                    if (findViewById<LeftRightSelectView>(R.id.view_sex).getSelectValue() == 1) "1" else "2"
                } else {
                    ""
                }
                // modifyUserInfo is set only by the profile sections. Recruitment answers alone
                // leave it unchanged.
                applyParams.modifyUserInfo = true
            }

            if (isUserNameShow) {
                applyParams.name = findViewById<UserInfoEditViewItem>(R.id.user_name).getContent()
                applyParams.modifyUserInfo = true
            }

            if (isAgeShow) {
                applyParams.birthday = findViewById<UserInfoSelectViewItem>(R.id.user_birthday).getContent()
                applyParams.modifyUserInfo = true
            }

            if (isDegreeShow) {
                applyParams.educationType = educationType
                applyParams.modifyUserInfo = true
            }

            if (isRecruitmentShow) {
                // This is the JSON built from the question layout, or null when nothing has been
                // answered.
                applyParams.partJobProblemList = getRecruitmentResult()
            }

            // The dialog is not dismissed here; it stays open until the callback's owner closes
            // it.
            onApplyClickListener?.invoke(applyParams)
            // The remark is reset to the common remark because earlier per-field events left
            // field-specific remarks in the shared traceData.
            traceData.remark = gson.toJson(commonRemark)
            traceData.positionThi = 1

            EventTracker.traceClickEvent(traceData)
        }


        // Closing clears only the name field. Birthday, education, sex and the answers keep their
        // values for the next show.
        findViewById<IconFontTextView>(R.id.iftv_close).setOnClickListener {
            dismiss()
            if (isUserNameShow) {
                findViewById<UserInfoEditViewItem>(R.id.user_name).setContent("")
            }
            traceData.positionThi = 6

            EventTracker.traceClickEvent(traceData)
        }


        // Waits for the first layout with a non-zero root height, then removes itself, so
        // limitHeight runs once against the real content height.
        findViewById<FrameLayout>(R.id.fl_root).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (findViewById<FrameLayout>(R.id.fl_root).height > 0) {
                    findViewById<FrameLayout>(R.id.fl_root).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    limitHeight()
                }
            }
        })
    }

    /**
     * 岗位详情
     */
    private var workDetail: WorkDetailEntity? = null

    /**
     * 教育id
     */
    private var educationType: String? = null

    /**
     * 生日选择
     */
    private var birthdayDialog: SelectDayPop? = null

    /**
     * 学历选择
     */
    private var selectDegreePop: SelectDegreePop? = null

    /**
     * 招募题是否答完
     */
    private var isRecruitmentFullSelect = false

    /**
     * Call this before show() and setTrackInfo(), because both read the stored workDetail. It does
     * not recompute the apply button state; that happens on the first input event.
     */
    fun build(
        workDetail: WorkDetailEntity?,
        requires: List<JobRequire>?,
        showTips: Boolean, recruitmentProblem: List<RecruitmentProblemVO>? = null
    ) {
        // Stored first, because buildTipsView below reads it.
        this.workDetail = workDetail

        workDetail?.company?.apply {
            when {
                // The company logo wins over headImg. When both are empty, the avatar view is left
                // untouched.
                !TextUtils.isEmpty(this.logo) -> {
                    ImageLoaderHolder.getLoader().displayCircleImage(findViewById<ImageView>(R.id.iv_avatar), this.logo)
                }

                !TextUtils.isEmpty(this.headImg) -> {
                    ImageLoaderHolder.getLoader().displayCircleImage(findViewById<ImageView>(R.id.iv_avatar), this.headImg)
                }

            }
        }

        workDetail?.confirmInfo?.extInfo?.apply {
            findViewById<TextView>(R.id.tv_title).text = this.editDialogTitle
            // The class mark is made visible only when its URL is non-empty; otherwise it keeps
            // the visibility set in the layout.
            if (!TextUtils.isEmpty(this.companyLogoMarkUrl)) {
                ImageLoaderHolder.getLoader().displayImage(findViewById<ImageView>(R.id.iv_class), this.companyLogoMarkUrl)
                findViewById<ImageView>(R.id.iv_class).visibility = View.VISIBLE
            }
        }

        buildTipsView(showTips)
        // Keys other than sex, birth, diploma and name are ignored. Sections whose key is absent
        // stay hidden, so they are neither validated nor submitted.
        requires?.forEach {
            when {
                it.key == "sex" -> {
                    buildSexUI(it)
                }

                it.key == "birth" -> {
                    buildAgeUI(it)
                }

                it.key == "diploma" -> {
                    buildDegreeUI(it)
                }

                it.key == "name" -> {
                    buildUserNameUI(it)
                }

                else -> {
                }
            }
        }
        // Built last. Null or empty input hides the question layout, which turns isRecruitmentShow
        // off.
        buildRecruitment(recruitmentProblem)
    }

    /**
     * 性别
     */
    private fun buildSexUI(jobRequire: JobRequire) {
        findViewById<LeftRightSelectView>(R.id.view_sex).visibility = View.VISIBLE
        traceData.remark = gson.toJson(commonRemark)
        findViewById<LeftRightSelectView>(R.id.view_sex).initView(jobRequire.title ?: "性别")
        traceData.remark = null
        traceData.positionThi = 2
        EventTracker.traceExposureEvent(traceData)
        findViewById<LeftRightSelectView>(R.id.view_sex).setOnClickListener {
            traceData.positionThi = 2

            // The remark is a copy of the common remark, so per-click keys such as sex never leak
            // into the shared map.
            val remark = HashMap(commonRemark)
            remark["sex"] = findViewById<LeftRightSelectView>(R.id.view_sex).getSelectValue().toString()
            traceData.remark = gson.toJson(remark)

            EventTracker.traceClickEvent(traceData)
            refreshApplyUi()
            // The keyboard is hidden through the name field's EditText even when the name section
            // itself is hidden.
            findViewById<UserInfoEditViewItem>(R.id.user_name).findViewById<EditText>(R.id.et_content).apply { hideSoft(this) }
        }
    }

    /**
     * 生日
     */
    private fun buildAgeUI(jobRequire: JobRequire) {
        findViewById<UserInfoSelectViewItem>(R.id.user_birthday).visibility = View.VISIBLE
        findViewById<UserInfoSelectViewItem>(R.id.user_birthday).initView(
            jobRequire.title ?: "出生年月",
            "确认后暂无法修改哦",
            "请选择出生年月"
        )
        findViewById<UserInfoSelectViewItem>(R.id.user_birthday).setOnClickListener {
            findViewById<UserInfoEditViewItem>(R.id.user_name).findViewById<EditText>(R.id.et_content).apply { hideSoft(this) }
            // The picker is created on the first tap and reused after that. Its starting date is
            // the field content at that moment, usually empty.
            if (birthdayDialog == null) {
                birthdayDialog = SelectDayPop(
                    context, findViewById<UserInfoSelectViewItem>(R.id.user_birthday).getContent()
                )
                birthdayDialog?.setTitleContent("请选择生日")
                // The first lambda only dismisses. The second copies the chosen date into the
                // field, re-validates the form and sends a click event with the date in the
                // remark.
                birthdayDialog?.setClickListener({ birthdayDialog?.dismiss() }) {
                    findViewById<UserInfoSelectViewItem>(R.id.user_birthday).setContent(birthdayDialog?.getDateString() ?: "")
                    birthdayDialog?.dismiss()
                    refreshApplyUi()
                    traceData.positionThi = 3

                    val remark = HashMap(commonRemark)
                    remark["birthday"] = "${birthdayDialog?.getDateString()}"
                    traceData.remark = gson.toJson(remark)

                    EventTracker.traceClickEvent(traceData)
                }
            }
            birthdayDialog?.showAtLocation(findViewById<UserInfoSelectViewItem>(R.id.user_birthday), Gravity.BOTTOM, 0, 0)
        }
        // This exposure event fires when the section is built, not when it is scrolled into view.
        traceData.positionThi = 3
        traceData.remark = gson.toJson(commonRemark)
        EventTracker.traceExposureEvent(traceData)
    }

    /**
     * 学历
     */
    private fun buildDegreeUI(jobRequire: JobRequire) {
        findViewById<UserInfoSelectViewItem>(R.id.user_edu).visibility = View.VISIBLE
        findViewById<UserInfoSelectViewItem>(R.id.user_edu).initView(jobRequire.title ?: "学历", null, "请选择学历")
        findViewById<UserInfoSelectViewItem>(R.id.user_edu).setOnClickListener {
            findViewById<UserInfoEditViewItem>(R.id.user_name).findViewById<EditText>(R.id.et_content).apply { hideSoft(this) }
            if (selectDegreePop == null) {
                selectDegreePop = SelectDegreePop(
                    context, null
                )
                selectDegreePop?.setListener {
                    // An empty selection is ignored. It neither clears the field nor dismisses the
                    // picker.
                    if (!TextUtils.isEmpty(it)) {
                        findViewById<UserInfoSelectViewItem>(R.id.user_edu).setContent(it)
                        // The displayed name and the submitted educationType are updated together,
                        // so the value sent on apply matches what the user sees.
                        educationType = EducationUtils.getEduTypeByName(context, it)
                        refreshApplyUi()
                        selectDegreePop?.dismiss()
                        traceData.positionThi = 4

                        val remark = HashMap(commonRemark)
                        remark["educationType"] = "$educationType"
                        traceData.remark = gson.toJson(remark)

                        EventTracker.traceClickEvent(traceData)
                    }
                }
            }
            selectDegreePop?.showAtLocation(findViewById<UserInfoSelectViewItem>(R.id.user_edu), Gravity.BOTTOM, 0, 0)
        }
        traceData.positionThi = 4
        traceData.remark = gson.toJson(commonRemark)
        EventTracker.traceExposureEvent(traceData)
    }

    /**
     * 姓名
     */
    private fun buildUserNameUI(jobRequire: JobRequire) {
        findViewById<UserInfoEditViewItem>(R.id.user_name).visibility = View.VISIBLE
        findViewById<UserInfoEditViewItem>(R.id.user_name).initView(jobRequire.title ?: "姓名", null)
        findViewById<UserInfoEditViewItem>(R.id.user_name).addContentTextWatcher(nameTextWatcher)
        findViewById<UserInfoEditViewItem>(R.id.user_name).setContentFocusListener(onNameFocusListener)
        findViewById<UserInfoEditViewItem>(R.id.user_name).setContentClickListener(onNameClickListener)
        findViewById<UserInfoEditViewItem>(R.id.user_name).setHint("输入真实姓名，更容易被录取哦")
        // Names are capped at 8 characters on a single line. The watcher re-validates after every
        // change.
        findViewById<UserInfoEditViewItem>(R.id.user_name).setMaxLength(8)
        findViewById<UserInfoEditViewItem>(R.id.user_name).setMaxLines(1)

        traceData.remark = null
        traceData.positionThi = 5
        EventTracker.traceExposureEvent(traceData)
    }

    /**
     * 招募题
     */
    private fun buildRecruitment(recruitmentProblem: List<RecruitmentProblemVO>?) {
        if (recruitmentProblem.isNullOrEmpty()) {
            findViewById<QuestionLayout>(R.id.questionLayout).visibility = View.GONE
            return
        }

        // Old question views are cleared so that calling build again does not stack duplicates.
        findViewById<QuestionLayout>(R.id.questionLayout).removeAllViews()
        val question = mutableListOf<Question>()
        val recruitmentQuestionIds = StringBuilder()
        // Each problem becomes a Question whose options all start unselected. A problem type of 1
        // is passed as the question's boolean flag.
        recruitmentProblem.forEach {
            val answer = mutableListOf<Answer>()
            it.recruitmentProblemOptions.forEach {
                answer.add(
                    Answer(
                        it.id,
                        it.optionTitle,
                        false
                    )
                )
            }
            question.add(
                Question(
                    it.id,
                    it.description,
                    answer,
                    it.type == 1,
                )
            )
            // Ids are joined with a trailing comma; ids 5 and 7 give "5,7,".
            recruitmentQuestionIds.append("${it.id},")
        }
        findViewById<QuestionLayout>(R.id.questionLayout).setDatas(question)
        findViewById<QuestionLayout>(R.id.questionLayout).setListener(object : QuestionLayout.OnQuestionListener {
            // Fires on each answer change. isFullSelect gates the apply button through
            // refreshApplyUi.
            override fun isFullSelect(answer: String, isFullSelect: Boolean) {
                isRecruitmentFullSelect = isFullSelect
                refreshApplyUi()
                findViewById<UserInfoEditViewItem>(R.id.user_name).findViewById<EditText>(R.id.et_content).apply { hideSoft(this) }

                val remark = HashMap(commonRemark)
                remark["select"] = answer
                tdRecruitment.remark = gson.toJson(remark)

                // Recruitment events go through tdRecruitment, so they do not disturb positionThi
                // on the main trace data.
                EventTracker.traceClickEvent(tdRecruitment)
            }

        })

        findViewById<QuestionLayout>(R.id.questionLayout).visibility = View.VISIBLE

        val remark = HashMap(commonRemark)
        remark["questions"] = recruitmentQuestionIds.toString()
        tdRecruitment.remark = gson.toJson(remark)

        EventTracker.traceExposureEvent(tdRecruitment)
    }

    /**
     * 设置埋点信息
     */
    fun setTrackInfo(positionFir: Long) {
        // Only positionFir is set if build has not stored a workDetail yet.
        traceData.positionFir = positionFir
        workDetail?.let {
            if (it.virtualPartJobId > 0) {
                traceData.appendDistinctFields("virtualPartJobId", it.virtualPartJobId)
            }
            // For special job type 1, the tracking ids use client_p_virtualJobId, and the real
            // partJobId is kept as businessId in the common remark.
            if (it.specialJobType == 1) {
                traceData.businessId = it.client_p_virtualJobId
                traceData.partJobId = it.client_p_virtualJobId
                // This mutates the common remark, so every later remark built from it carries
                // these keys.
                commonRemark.put("specialJobType", "1")
                commonRemark.put("businessId", "${it.partJobId}")
                traceData.remark = gson.toJson(commonRemark)
            } else {
                traceData.partJobId = it.partJobId
                traceData.businessId = it.partJobId
            }
        }
    }

    private val applyAntiShake by lazy {
        AntiShakeUtil()
    }

    //region 用户名
    private val nameTextWatcher by lazy {
        // Only afterTextChanged does any work; it re-validates the apply button.
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                refreshApplyUi()
            }
        }
    }
    /**
     * Gaining focus and tapping the field send the same click event with positionThi 5.
     */
    private val onNameFocusListener by lazy {
        View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                userNameFocusTrace()
            }
        }
    }
    private val onNameClickListener by lazy {
        View.OnClickListener {
            userNameFocusTrace()
        }
    }

    private fun userNameFocusTrace() {
        traceData.remark = null
        traceData.positionThi = 5
        EventTracker.traceClickEvent(traceData)
    }
    //endregion

    /**
     * 申请数据
     */
    private val applyParams by lazy {
        // One instance is reused across apply taps. A field written on an earlier tap stays set
        // even if its section is later skipped.
        ApplyEditParamsEntity()
    }

    /**
     * Shared by all non-recruitment events. positionSec defaults to 1 and can be replaced through
     * setPositionSec.
     */
    private val traceData by lazy {
        TraceData().apply {
            positionSec = 1
        }
    }

    private val tdRecruitment by lazy {
        // A separate trace record with fixed positionFir 2, used only for recruitment questions.
        TraceData().apply {
            positionFir = 2
            positionSec = 1
        }
    }

    private val commonRemark by lazy {
        // Holds the base remark keys that every event remark is copied from.
        HashMap<String, String>()
    }

    private val gson by lazy {
        Gson()
    }

    //记录位置信息
    fun setPositionSec(positionSec: Long) {
        this.traceData.positionSec = positionSec
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_apply_user_info_edit
    }

    override fun show() {
        super.show()
        // Sends an exposure event on every show, not just the first.
        traceExpose()
        // The location tip appears only for offline jobs when the location service or the location
        // permission is unavailable.
        if (workDetail?.isOfflineJob == true && (!LocationUtil.isLocationAble(context) || !LocationUtil.isOpenLocationPermission(context))) {
            findViewById<IconFontTextView>(R.id.location_tips).visibility = View.VISIBLE
        } else {
            findViewById<IconFontTextView>(R.id.location_tips).visibility = View.GONE
        }
    }

    fun traceExpose() {
        // Public, so callers can send the dialog's exposure event again without calling show.
        traceData.positionThi = 1
        //更新统计信息
        traceData.remark = gson.toJson(commonRemark)
        EventTracker.traceExposureEvent(traceData)    //曝光埋点
    }

    private fun buildTipsView(showTips: Boolean) {
        val secondConfirmList = workDetail?.confirmInfo?.secondConfirmList
        // The tips panel stays hidden unless tips are requested and the job has a non-empty
        // second-confirm list.
        if (!showTips || secondConfirmList == null || secondConfirmList.isEmpty()) {
            findViewById<JobApplyTipsView>(R.id.apply_tips).visibility = View.GONE
            return
        }
        findViewById<JobApplyTipsView>(R.id.apply_tips).visibility = View.VISIBLE
        // Online jobs get an empty place note; every other job gets the on-site work reminder.
        val jobPlace = if (workDetail != null && workDetail?.isOnlineJob == true) {
            ""
        } else "*需线下前往工作地点上班"
        findViewById<JobApplyTipsView>(R.id.apply_tips).initView(
            "小助手提醒",
            workDetail, jobPlace, workDetail?.distance?.getDistance()
        )
    }

    fun buildRouterLine(routerLine: String?) {
        // A null route is ignored. A non-null route is passed to the tips view even when that view
        // is hidden.
        if (routerLine != null) {
            findViewById<JobApplyTipsView>(R.id.apply_tips).buildDistanceRouterInfo(routerLine)
        }
    }

    //region 是否展示
    private val isSexShow: Boolean
        get() {
            // Section visibility is the only record of which sections are active. Validation,
            // submission and tracking all read it through these getters.
            return findViewById<LeftRightSelectView>(R.id.view_sex).visibility == View.VISIBLE
        }

    private val isUserNameShow: Boolean
        get() {
            return findViewById<UserInfoEditViewItem>(R.id.user_name).visibility == View.VISIBLE
        }

    private val isAgeShow: Boolean
        get() {
            return findViewById<UserInfoSelectViewItem>(R.id.user_birthday).visibility == View.VISIBLE
        }

    private val isDegreeShow: Boolean
        get() {
            return findViewById<UserInfoSelectViewItem>(R.id.user_edu).visibility == View.VISIBLE
        }

    private val isRecruitmentShow: Boolean
        get() {
            return findViewById<QuestionLayout>(R.id.questionLayout).visibility == View.VISIBLE
        }

    //endregion
    // 弹窗高度不超过屏幕高度的80%
    private fun limitHeight() {
        val dialogWindow = window
        if (dialogWindow != null) {
            val params = dialogWindow.attributes
            // For example, a 2000 px screen gives a 1600 px cap. The height is only changed when
            // the laid-out content is taller than the cap.
            val maxHeight = (DensityUtils.getScreenHeight(context) * 0.8).toInt()
            if (params != null && findViewById<FrameLayout>(R.id.fl_root).height > maxHeight) {
                // Width and bottom gravity are reset only in the capped case; otherwise the window
                // attributes are left as they are.
                params.height = maxHeight
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.gravity = Gravity.BOTTOM
                dialogWindow.attributes = params
            }
        }
    }

    private fun applyDisable() {
        // Turns the button grey and ignores taps until refreshApplyUi finds every visible section
        // filled.
        findViewById<StyleTextView>(R.id.to_apply).isEnabled = false
        findViewById<StyleTextView>(R.id.to_apply).setSolidColor(Color.parseColor("#FFDDE0E8"))
        findViewById<StyleTextView>(R.id.to_apply).setTextColor(Color.parseColor("#FFFFFFFF"))
    }

    private fun refreshApplyUi() {
        // The name is trimmed, so a value of "  " counts as empty and disables the button.
        if (isUserNameShow && TextUtils.isEmpty(findViewById<UserInfoEditViewItem>(R.id.user_name).getContent().trim())) {
            applyDisable()
            return
        }

        // The checks run in order: name, sex, birthday, education, recruitment. The first failing
        // check disables the button and returns.
        if (isSexShow && !findViewById<LeftRightSelectView>(R.id.view_sex).hasSelected()) {
            applyDisable()
            return
        }

        if (isAgeShow && findViewById<UserInfoSelectViewItem>(R.id.user_birthday).getContent().isEmpty()) {
            applyDisable()
            return
        }

        if (isDegreeShow && findViewById<UserInfoSelectViewItem>(R.id.user_edu).getContent().isEmpty()) {
            applyDisable()
            return
        }

        if (isRecruitmentShow && !isRecruitmentFullSelect) {
            applyDisable()
            return
        }

        // Reached only when every visible section passes. The button is then enabled and given the
        // theme colours.
        findViewById<StyleTextView>(R.id.to_apply).isEnabled = true
        findViewById<StyleTextView>(R.id.to_apply).setSolidColor(ContextCompat.getColor(context, R.color.qts_ui_theme_color))
        findViewById<StyleTextView>(R.id.to_apply).setTextColor(ContextCompat.getColor(context, R.color.qts_ui_theme_button_text))
    }

    fun hideSoft(view: View) {
        // Any exception from the input method manager is swallowed, so hiding the keyboard never
        // fails the caller.
        try {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
        }
    }

    /**
     * Each answer string holds comma-separated "questionId-optionId" pairs. For example,
     * "12-3,12-5" yields OptionEntity(12, "3,5"), and the result is those entities as JSON.
     */
    private fun getRecruitmentResult(): String? {
        if (isRecruitmentShow == true) {
            val sb = StringBuilder()

            val optionEntityList = mutableListOf<OptionEntity>()
            for (i in 0 until findViewById<QuestionLayout>(R.id.questionLayout).getIndexAnswers().size) {
                sb.clear()
                // Questions with no recorded answer are skipped.
                val result = findViewById<QuestionLayout>(R.id.questionLayout).getIndexAnswers()[i] ?: continue
                val strs = result.split(",")
                var questionId = 0
                for (o in strs) {
                    val answers = o.split("-")
                    // Every pair overwrites questionId, so the id from the last pair is the one
                    // kept.
                    questionId = answers[0].toInt()
                    sb.append(answers[1])
                    sb.append(",")
                }
                // The substring drops the trailing comma that the loop appends.
                optionEntityList.add(OptionEntity(questionId, sb.substring(0, sb.length - 1)))
            }
            if (optionEntityList.isEmpty()) {
                // Null tells the caller there is nothing to submit, so partJobProblemList is set
                // to null.
                return null
            }

            return gson.toJson(optionEntityList)
        }
        return null
    }
}
