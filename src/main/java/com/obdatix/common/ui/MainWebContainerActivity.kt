/*
 * Hosts the main web page in a MainWebContainerFragment. It fixes the page address before the base
 * activity starts, then marks the container as started in global state and announces it on the
 * event bus. It also turns location permission results into LocationStatusOnChangedEvent statuses
 * posted on the bus.
 */
package com.obdatix.common.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.obdatix.common.ui.web.BaseWebViewFragment
import com.obdatix.common.ui.web.MainWebContainerFragment
import com.obdatix.msgBus.LocationStatusOnChangedEvent
import app.config.common.event.MainWebContainerCreatedEvent
import app.config.common.state.GlobalState
import app.config.common.url.UrlManager
import app.platform.bus.EventBus

@Route(path = "/common/main_web_container")
class MainWebContainerActivity : BaseWebActivity() {

    override fun getWebViewFragment(): BaseWebViewFragment = MainWebContainerFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
//在 super.onCreate 之前把页面地址写入 intent
        val url = UrlManager.getInstance().getUrl("mjb/#/pages/index/index")
        // A null intent is replaced so putExtra always has a target, and any caller-supplied
        // prdUrl is overwritten.
        intent = intent ?: Intent()
        intent.putExtra("prdUrl", url)
        super.onCreate(savedInstanceState)
        // The flag and event come after super.onCreate, so listeners hear of the container only
        // once the base setup has run.
        GlobalState.mainWebContainerStarted = true
        EventBus.getInstance().post(MainWebContainerCreatedEvent())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first permission is checked; requests starting with anything other than fine or
        // coarse location go straight to super.
        if (permissions.isNotEmpty() && (permissions[0] == Manifest.permission.ACCESS_FINE_LOCATION || permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION)) {
            val locationStatusOnChangedEvent = LocationStatusOnChangedEvent()
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationStatusOnChangedEvent.status = 4
                EventBus.getInstance().post(locationStatusOnChangedEvent)
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Denied with no rationale to show gives 2, denied with a rationale gives 1, and
                // granted gives 4.
                locationStatusOnChangedEvent.status = if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    2
                } else 1
                EventBus.getInstance().post(locationStatusOnChangedEvent)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
