/*
 * Once the web page reports it has mounted, waits 500 ms and then hands the fragment's "extra"
 * argument to JumpHandler. The argument is then removed, so it is not handed over again.
 */
package com.obdatix.common.ui.web

import android.os.Bundle
import com.obdatix.common.event.H5MountedEvent
import core.app.base.extras.bundle.parse.BundleParamUtils
import app.config.common.jump.JumpHandler
import app.platform.bus.EventBus

class MainWebContainerFragment : BaseWebViewFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The subscription is tied to the view lifecycle, so mount events stop reaching a
        // destroyed view.
        EventBus.getInstance().toObservable(viewLifecycleOwner, H5MountedEvent::class.java)
            .subscribe { handleH5Mounted(this) }
    }

    companion object {
        fun handleH5Mounted(mainWebContainerFragment: MainWebContainerFragment) {
            mainWebContainerFragment.arguments?.run {
                val extra = BundleParamUtils.parse(this, "extra", "")
                // Null arguments skip the jump entirely.
                mainWebContainerFragment.webView.postDelayed({ pushJumpHandleAndClearExtra(extra, this) }, 500)
            }
        }

        fun pushJumpHandleAndClearExtra(extra: String?, bundle: Bundle) {
            JumpHandler.instance.pushJumpHandle(extra)
            bundle.remove("extra")
        }
    }
}
