/*
 * Re-runs exposure tracking on a root view whenever its view tree scrolls. When the root is a
 * CoordinatorLayout with a direct AppBarLayout child, it also re-runs tracking whenever that app
 * bar's offset changes. Every ITrackerExposure call, including those made by the listeners, is
 * forwarded to the wrapped exposure. The root and the app bar are shared state that attachRootView
 * sets and detachRootView clears together.
 */
package com.obdatix.common.dataengine.viewtracker.scroll

import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.obdatix.common.dataengine.viewtracker.IViewTracker
import com.obdatix.common.dataengine.viewtracker.exposure.ITrackerExposure

class ViewScrollTracker constructor(
    private val exposure: ITrackerExposure
) : IViewTracker, ITrackerExposure {

    private var rootView: View? = null

    private var appBarLayout: AppBarLayout? = null

    /**
     * Lazy, so add and remove receive one shared listener instance; removeOnScrollChangedListener
     * only finds the instance that was added.
     */
    private val onScrollChangeListenerDelegate = lazy {

        object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                rootView?.let {
                    trackerExposure(it)
                }
            }
        }
    }

    private fun getOnScrollChangeListener(): ViewTreeObserver.OnScrollChangedListener {
        return onScrollChangeListenerDelegate.value
    }

    /**
     * A null layout leaves appBarLayout untouched. A layout without an app bar child sets it to
     * null, so only scroll events drive tracking.
     */
    private fun compatCoordinatorLayout(coordinatorLayout: CoordinatorLayout?) {
        if (coordinatorLayout == null) {
            return
        }

        val appbarLayout = getAppbarLayout(coordinatorLayout)

        // Collapsing or expanding the app bar also re-runs exposure tracking, alongside view-tree
        // scroll events. The one listener is kept with its app bar so detachRootView can remove it.
        appbarLayout?.addOnOffsetChangedListener(onOffsetChangedListener)
        appBarLayout = appbarLayout


    }

    /**
     * Ignores the offset value: any change re-tracks the whole root, and nothing happens once
     * rootView is cleared.
     */
    private val onOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            rootView?.let {
                trackerExposure(it)
            }
        }
    }

    /**
     * Checks only direct children, in index order, and returns the first AppBarLayout; an app bar
     * nested deeper is not found. Example: children [RecyclerView, AppBarLayout, AppBarLayout]
     * return the one at index 1.
     */
    private fun getAppbarLayout(coordinatorLayout: CoordinatorLayout): AppBarLayout? {
        val count = coordinatorLayout.childCount

        for (i in 0 until count) {
            val view = coordinatorLayout.getChildAt(i)

            if (view is AppBarLayout) {
                return view
            }
        }
        return null

    }

    override fun attachRootView(rootView: View?) {
        // Unregisters from any previous root before attaching, so repeated attaches leave no
        // scroll or app-bar listener behind.
        detachRootView()

        this.rootView = rootView

        this.rootView?.let {
            it.viewTreeObserver.addOnScrollChangedListener(getOnScrollChangeListener())

            if (it is CoordinatorLayout) { //兼容CoordinatorLayout
                compatCoordinatorLayout(it)
            }
        }
    }


    override fun detachRootView() {
        // Both registrations are dropped before the fields are cleared, so a later attach starts
        // with no listeners.
        rootView?.let {
            it.viewTreeObserver.removeOnScrollChangedListener(getOnScrollChangeListener())
        }
        appBarLayout?.removeOnOffsetChangedListener(onOffsetChangedListener)
        appBarLayout = null
        rootView = null
    }


    /**
     * This tracker keeps no exposure state of its own; prepare and reset calls go straight to the
     * wrapped exposure.
     */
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
