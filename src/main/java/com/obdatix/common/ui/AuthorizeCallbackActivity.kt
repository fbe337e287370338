/*
 * Handles an authorization redirect: it reads query parameters from the launching URI, broadcasts
 * the result on the event bus, records a click trace, then closes itself without setting any
 * layout.
 */
package com.obdatix.common.ui

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.obdatix.common.event.AuthorizeCallbackEvent
import com.qtshe.qtracker.entity.EventEntity
import app.config.common.data.trace.EventTracker
import app.config.common.util.json.GsonUtil
import app.platform.bus.EventBus

class AuthorizeCallbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri: Uri? = intent.data
        val isSuccess = uri?.getQueryParameter("isSuccess")
        val cloudResumeScene = uri?.getQueryParameter("cloudResumeScene")
        //发送回跳事件
        EventBus.getInstance().post(AuthorizeCallbackEvent().apply {
            // Only the exact string "1" counts as success, so a missing URI or parameter yields
            // false.
            success = isSuccess == "1"
        })
        EventEntity().also {
            it.remark = GsonUtil.gsonString(mapOf("cloudResumeScene" to cloudResumeScene))
            it.positionIdFir = "8142"
            it.positionIdSec = "1606"
            it.positionIdThi = "1415"
            EventTracker.traceClickEvent(it)
        }
        // finish() is called right after posting, so the activity does not stay on the back stack.
        finish()
    }
}
