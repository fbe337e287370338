/*
 * Subscribes to a BaseResponse<Any> result and ignores every value it receives in onNext.
 */
package com.obdatix.customer.jobs.job.dialog

import com.obdatix.disciplehttp.response.BaseResponse

import app.config.http.subscriber.ApiSubscriber as ResponseObserver

class RecommendPassObserver : ResponseObserver<BaseResponse<Any>>(){

    override fun onNext(response: BaseResponse<Any>) {

    }

}
