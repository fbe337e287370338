/*
 * Startup task that refreshes city data through CityUtil during setup, after the base class setup
 * has run.
 */
package app.init

import android.app.Application
import common.util.CityUtil
import startup.task.InitTask

class RegionInfoInitTask : InitTask() {

    override fun tag(): String {
        return "RegionInfoInit"
    }

    override fun setup(application: Application?) {
        super.setup(application)
        CityUtil.updateCity(application)
    }

}
