/*
 * Serves as the subscriber for the insurance request that InsuranceDialogAfterApply.setData sends.
 */
package com.obdatix.customer.jobs.job.dialog

import app.config.http.subscriber.ApiSubscriber
import com.obdatix.disciplehttp.response.BaseResponse

class InsuranceRecommendSubscriber : ApiSubscriber<BaseResponse<Any>>() {
    // The response is not used.
    override fun onNext(response: BaseResponse<Any>) {

    }
}
