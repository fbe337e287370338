/*
 * A bottom dialog on the job detail page that recommends an insurance product. setData stores the
 * data and builds the click trace. For bizType INSURANCE_PRODUCT_TYPE it also fills the button
 * texts and the Alipay link. It then loads the background image and reports the recommendation to
 * the server. Clicking the get button enforces the privacy agreement when that row is visible,
 * opens the link for the insurance type, then dismisses. setData must run before any click, since
 * onClick reads insuranceData and appletUrl, which stay null until then.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.config.base.util.AppConstants
import app.config.base.util.DeviceIdUtil
import app.config.base.util.insurance.InsuranceKeys

import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.common.util.DBUtil
import com.obdatix.customer.jobs.R
import core.app.common.util.ToastUtils

import app.config.customer.jobs.insurance.api.InsuranceRecommendApi
import app.config.network.ApiServiceFactory
import app.lib.tracker.auto.click.core.ClickTracker
import app.sdk.image.ImageLoadCallback
import app.core.image.ImageLoaderHolder

import java.net.URLEncoder
import java.util.HashMap

class RecommendProductDialogInDetailPage(val mContext: Context) : BottomShowDialog(mContext), View.OnClickListener {
    /**
     * Stays null until setData. A click with null data skips opening the link but still dismisses.
     */
    private var insuranceData: InsuranceData? = null
    /**
     * Assigned only for the insurance type, so for any other bizType it remains null and is never
     * parsed.
     */
    private var appletUrl: String? = null
    /**
     * Starts false and flips on every tap of the privacy row.
     */
    private var isCheckPrivacy : Boolean = false

    init {
        // Back presses and outside touches do not close the dialog, so only the abort button or
        // the get button can dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<FrameLayout>(R.id.fl_get_product).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_abort_product).setOnClickListener {
            dismiss()
        }
        findViewById<FrameLayout>(R.id.ll_privacy_check).setOnClickListener{
            changeCheckBox()
        }
    }

    /**
     * Attaches a trace to the get button only for the insurance type. Missing ids and scene fields
     * become empty strings, so the trace map never holds nulls.
     */
    private fun buildTrace(partJobId: String?) {
        val baseTrace = BaseTrace()
        val bizType = insuranceData?.bizType
        if (bizType != null && bizType == INSURANCE_PRODUCT_TYPE) {
            val params = HashMap<String, Any?>()
            params["partJobId"] = partJobId ?: ""

            val sceneGroup = insuranceData?.recommendProduct?.sceneGroup ?: ""
            val outSceneDomain = insuranceData?.recommendProduct?.outSceneDomain ?: ""
            val outSceneCode = insuranceData?.recommendProduct?.outSceneCode ?: ""

            params["insureProduct"] = mapOf("sceneGroup" to sceneGroup, "outSceneDomain" to outSceneDomain, "outSceneCode" to outSceneCode)
            params["qtsSceneCode"] = "xiangqingye"
            params["categoryId"] = insuranceData?.miscData?.jobLeafCategoryId ?: ""
            baseTrace.distinctFields = params
            makeTag(findViewById<FrameLayout>(R.id.fl_get_product), "761", "QTS101113361038", baseTrace)

        }
    }

    /**
     * The flag and the checkbox image always change together, so the icon shown matches what
     * onClick checks.
     */
    private fun changeCheckBox(){
        isCheckPrivacy = !isCheckPrivacy
        if(isCheckPrivacy){
            findViewById<ImageView>(R.id.iv_privacy_check).setBackgroundResource(R.drawable.phone_login_privacy_check)
        }else{
            findViewById<ImageView>(R.id.iv_privacy_check).setBackgroundResource(R.drawable.phone_login_privacy_uncheck)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.recommend_product_dialog_in_detailpage
    }

    override fun onClick(v: View?) {
        ClickTracker.onClick(v)
        // The clicked view is compared by reference with the get button, because only that button
        // is registered with this listener.
        if (v == findViewById<FrameLayout>(R.id.fl_get_product)) {
            // Where the privacy row shows, the product is taken only once it is agreed to.
            if (findViewById<LinearLayout>(R.id.ll_root_privacy).visibility == View.VISIBLE && !isCheckPrivacy) {
                ToastUtils.showCustomizeToast(mContext, "请先阅读并同意协议")
                return
            }
            // For any other bizType, nothing is opened and the dialog just closes.
            val bizType = insuranceData?.bizType
            if (bizType != null && bizType == INSURANCE_PRODUCT_TYPE) {
                val i = Intent()
                i.action = Intent.ACTION_VIEW
                i.data = Uri.parse(appletUrl)
                try {
                    mContext.startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    ToastUtils.showCustomizeToast(mContext, "没有可以打开领取页的应用")
                }
            }
            // Reached after both a successful start and a failed one. It is not reached when the
            // privacy check returns early.
            dismiss()
        }
    }

    fun setData(partJobId: String?, insuranceData: InsuranceData) {
        this.insuranceData = insuranceData
        buildTrace(partJobId)
        // The buttons are hidden until the image load finishes. The callback shows them on success
        // and on failure alike, so they never stay hidden after a result.
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.INVISIBLE
        val bizType = insuranceData.bizType
        // Stays empty unless the data is the insurance type.
        var aliAppletShowImage = ""
        if (bizType != null && bizType == INSURANCE_PRODUCT_TYPE) {
            findViewById<TextView>(R.id.tv_get_product).text = insuranceData.sceneConfig?.insurancePopupMainBtn ?: ""
            findViewById<TextView>(R.id.tv_abort_product).text = insuranceData.sceneConfig?.insurancePopupSubBtn ?: ""
            aliAppletShowImage = insuranceData.recommendProduct?.insuranceConfig?.appJobDetailAliAppletPopupMaterial ?: ""
            // Alipay mini program link carrying the app scheme, product scenes and job context
            appletUrl = "alipays://platformapi/startapp?appId=" + InsuranceKeys.ALIPAY_APP_ID + "&startMultApp=YES&page=pages/insureGift/index&query=" + URLEncoder.encode("appScheme=" + mContext.packageName + "://&appName=" + mContext.getString(R.string.app_name) + "&aliAppletInsuranceProductSceneId=" + insuranceData.recommendProduct?.aliAppletInsuranceProductSceneIdStr + "&insuranceProductSceneId=" + insuranceData.recommendProduct?.insuranceProductSceneIdStr + "&outAppKey=" + InsuranceKeys.OUT_APP_KEY + "&channel=" + AppConstants.CHANNEL + "&partJobId=" + partJobId + "&qtsSceneCode=xiangqingye&jwtToken=" + DBUtil.getJwt(mContext)+ "&insureDeviceId=" + DeviceIdUtil.getPrePrivacyAgreeDeviceId(mContext))
            // Hiding the privacy row for the insurance type makes the visibility test in onClick
            // false, so no agreement is needed before opening the link.
            findViewById<LinearLayout>(R.id.ll_root_privacy).visibility = View.GONE
        }
        ImageLoaderHolder.getLoader().displayImage(findViewById<ImageView>(R.id.iv_bg), aliAppletShowImage, object : ImageLoadCallback() {
            override fun onLoadFailed(e: Exception?) {
                super.onLoadFailed(e)
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            }

            override fun onResourceReady(bitmap: Bitmap?) {
                findViewById<ImageView>(R.id.iv_bg).setImageBitmap(bitmap)
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            }
        })

        // Sent for every bizType, with missing fields as empty strings. RecommendPassObserver
        // discards the response.
        val params = HashMap<String, Any?>()
        params["ruleId"] = insuranceData.ruleId ?: ""
        params["bizType"] = insuranceData.bizType ?: ""
        params["bizId"] = insuranceData.bizId ?: ""
        params["recommendSceneCode"] = "xiangqingye"
        ApiServiceFactory.create(InsuranceRecommendApi::class.java)
            .insuranceRecommendPass(params)
            .compose(DefaultTransformer(mContext))
            .subscribe(RecommendPassObserver())

    }

    companion object {
        /**
         * Only this bizType value turns on the trace, the button texts, the link and opening it on
         * click.
         */
        const val INSURANCE_PRODUCT_TYPE = 0 //保险类型
    }
}
