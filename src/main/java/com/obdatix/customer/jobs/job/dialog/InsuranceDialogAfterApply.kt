/*
 * Shows an insurance offer dialog that cannot be canceled and opens an external link when its main
 * button is tapped. setData fills the texts, tags the button for tracking, stores the link and
 * calls insuranceRecommendPass, so it must run before the button is clicked. After the tap, a
 * loading dialog appears. The offer dialog then closes three seconds later if the host is still in
 * the foreground, or when the host resumes after being stopped. The host's lifecycle events set
 * isActvityStop, and together with jumpToAlipay it decides which of these two paths runs.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.config.customer.jobs.insurance.api.InsuranceRecommendApi as InsuranceApi
import app.config.network.ApiServiceFactory
import com.obdatix.common.commonwidget.LoadProgressDialog
import com.obdatix.common.component.dialog.CommonNormalDialog
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.common.dataengine.widget.TrackerDialog
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.jobs.R
import app.lib.tracker.auto.click.core.ClickTracker

class InsuranceDialogAfterApply(val mContext: Context) : CommonNormalDialog(mContext), View.OnClickListener {

    /**
     * Set when the main button is tapped. onActivityResume closes the dialog only while this is
     * true, so a resume without a tap leaves the dialog open.
     */
    private var jumpToAlipay: Boolean = false
    private var appletUrl: String? = null

    //标记activity退到后台
    private var isActvityStop = false
    /**
     * Created on the first show and reused after that.
     */
    private var loadingDialog: LoadProgressDialog? = null

    private fun showDialogLoading(){
        if(context == null) return
        if (loadingDialog == null) {
            loadingDialog = LoadProgressDialog(context)
            // Cancelable, so back can close the loading even though the offer dialog itself
            // ignores back.
            loadingDialog?.setCancelable(true)
        }
        loadingDialog?.show()
    }

    private fun hideDialogLoading(){
        if(context == null) return
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.insurance_dialog_after_apply
    }

    init {
        // Back and outside taps are ignored. The close icon and the secondary text both dismiss
        // directly.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<IconFontTextView>(R.id.iftv_close).setOnClickListener {
            dismiss()
        }
        findViewById<StyleTextView>(R.id.stv_get_insurance).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_abort_product).setOnClickListener {
            dismiss()
        }
        // The host's stop and resume reach onActivityStop and onActivityResume.
        (mContext as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) onActivityStop()
            if (event == Lifecycle.Event.ON_RESUME) onActivityResume()
        })
    }

    override fun onClick(v: View?) {
        ClickTracker.onClick(v)
        // Only this button is registered with this listener, and the check keeps any other view
        // from starting the jump.
        if (v == findViewById<StyleTextView>(R.id.stv_get_insurance)) {
            jumpToAlipay = true
            showDialogLoading()
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(appletUrl)
            try {
                mContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app for the link: the delayed close below still ends the loading.
            }
            // If the host has stopped when this runs, it does nothing and onActivityResume closes
            // the dialog. For example, if the link opens another app at once, ON_STOP sets the
            // flag before 3000 ms pass, so the dialog stays open until the user returns.
            findViewById<ConstraintLayout>(R.id.cl_root).postDelayed({
                if(!isActvityStop){
                    hideDialogLoading()
                    dismiss()
                }
            }, 3000) //跳转支付宝小程序超过3s，hide loading，dismiss弹窗

        }
    }

    /**
     * Each call sends a new request and tags the button again. Missing config values become empty
     * texts.
     */
    fun setData(partJobId: String?, insuranceData: InsuranceData, url: String) {
        buildTrace(partJobId, insuranceData)
        findViewById<TextView>(R.id.tv_main_title).text = insuranceData.recommendProduct?.insuranceConfig?.appPopupMainTitle  ?: ""
        findViewById<TextView>(R.id.tv_sub_title).text = insuranceData.recommendProduct?.insuranceConfig?.appPopupSubTitle  ?: ""
        findViewById<StyleTextView>(R.id.stv_get_insurance).text = insuranceData.sceneConfig?.insurancePopupMainBtn ?: ""
        findViewById<TextView>(R.id.tv_abort_product).text = insuranceData.sceneConfig?.insurancePopupSubBtn ?: ""
        appletUrl = url
        // Missing ids are sent as empty strings rather than left out, so the request always
        // carries all four keys.
        val params = HashMap<String, Any>()
        params["ruleId"] = insuranceData.ruleId ?: ""
        params["bizType"] = insuranceData.bizType ?: ""
        params["bizId"] = insuranceData.bizId ?: ""
        params["recommendSceneCode"] = "baoming" //固定 baoming
        // The subscriber ignores the response, so nothing on screen depends on this call
        // finishing.
        ApiServiceFactory.create(InsuranceApi::class.java).insuranceRecommendPass(params)
            .compose(DefaultTransformer(mContext))
            .subscribe(InsuranceRecommendSubscriber())
    }

    private fun buildTrace(partJobId: String?, insuranceData: InsuranceData){
        val trace = BaseTrace()
        // partJobId and categoryId fall back to empty strings, while missing product fields stay
        // null inside the nested insureProduct map.
        trace.distinctFields = hashMapOf(
                "partJobId" to (partJobId ?: ""),
                "insureProduct" to mapOf(
                        "sceneGroup" to (insuranceData.recommendProduct?.sceneGroup),
                        "outSceneDomain" to (insuranceData.recommendProduct?.outSceneDomain),
                        "outSceneCode" to (insuranceData.recommendProduct?.outSceneCode)),
                "qtsSceneCode" to "baoming",
                "categoryId" to (insuranceData.miscData?.jobLeafCategoryId ?: "")
        )

        TrackerDialog.makeTag(this, findViewById<StyleTextView>(R.id.stv_get_insurance), "763", "QTS101113371039", trace)

    }

    /**
     * Called on the host's stop, so the delayed close is skipped while in background.
     */
    fun onActivityStop(){
        isActvityStop = true
    }

    fun onActivityResume(){
        isActvityStop = false
        // isShowing skips a second dismiss when the delayed close has already run. Resetting
        // jumpToAlipay makes any later resume do nothing.
        if(isShowing && jumpToAlipay ){
            //点击了去支付宝领取保险又回到app
            jumpToAlipay = false
            hideDialogLoading()
            dismiss()
        }
    }

}
