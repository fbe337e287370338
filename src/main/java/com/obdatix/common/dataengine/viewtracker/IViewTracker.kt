/*
 * Callers pair attachRootView with detachRootView; attach accepts a null root view.
 */
package com.obdatix.common.dataengine.viewtracker

import android.view.View

/**
 * Watches a root view and re-checks the exposure of what it shows when the view changes.
 */
interface IViewTracker {
    fun attachRootView(rootView: View?)

    fun detachRootView()
}
