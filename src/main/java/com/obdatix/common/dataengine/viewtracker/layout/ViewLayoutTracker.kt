/*
 * Re-runs exposure tracking on a root view after each global layout pass of its view tree. All
 * ITrackerExposure calls are forwarded unchanged to the wrapped exposure. attachRootView registers
 * the layout listener and detachRootView unregisters it and clears the root.
 */
package com.obdatix.common.dataengine.viewtracker.layout

import android.view.View
import android.view.ViewTreeObserver
import com.obdatix.common.dataengine.viewtracker.IViewTracker
import com.obdatix.common.dataengine.viewtracker.exposure.ITrackerExposure

class ViewLayoutTracker constructor(
    private val exposure: ITrackerExposure
) : IViewTracker, ITrackerExposure {

    private var rootView: View? = null

    /**
     * Built once on first use, so attach and detach pass the same listener instance; the observer
     * removes only the instance that was added.
     */
    private val onGlobalLayoutListenerDelegate = lazy {

        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                rootView?.let {
                    trackerExposure(it)
                }
            }
        }
    }

    override fun attachRootView(rootView: View?) {
        // Detaching first moves the listener off any earlier root instead of leaving it registered
        // there; attaching null only detaches.
        detachRootView()

        this.rootView = rootView

        this.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(getOnGlobalLayoutListener())

    }

    override fun detachRootView() {

        // Does nothing when no root is attached.
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(getOnGlobalLayoutListener())

        rootView = null
    }


    private fun getOnGlobalLayoutListener(): ViewTreeObserver.OnGlobalLayoutListener {
        return onGlobalLayoutListenerDelegate.value
    }

    override fun prepareData() {
        exposure.prepareData()
    }

    override fun resetExposure() {

        exposure.resetExposure()
    }

    override fun resetItemExposure(id: String, index: String) {
        exposure.resetItemExposure(id, index)
    }

    override fun trackerExposure(view: View?, immediately: Boolean) {
        exposure.trackerExposure(view, immediately)
    }
}
