/*
 * trackerExposure's immediately flag defaults to false. resetItemExposure clears a single item,
 * keyed by id and index, rather than all of them.
 */
package com.obdatix.common.dataengine.viewtracker.exposure

import android.view.View

/**
 * Exposure tracking of the items under a view: which are on screen, each reported once until reset.
 */
interface ITrackerExposure {
    fun prepareData()

    fun resetExposure()

    fun resetItemExposure(id: String, index: String)

    fun trackerExposure(view: View?, immediately: Boolean = false)
}
