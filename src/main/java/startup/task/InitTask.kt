/*
 * Base class for startup tasks, filtered by process and by consent. start runs two phases, so
 * every setup finishes before any init2 begins.
 */
package startup.task

import android.app.Application
import android.os.Build
import android.util.Log
import com.obdatix.common.util.SPUtil

/**
 * A task run at app start; [start] runs the app's tasks: every [setup] first, then every [init2].
 */
abstract class InitTask {

    open fun tag(): String = javaClass.simpleName

    /** The processes it runs in: [PROCESS_MAIN] or [PROCESS_ALL]. */
    open fun process(): Int = PROCESS_MAIN

    /** Whether it waits for the user's privacy consent: it then runs at a start after consent. */
    open fun needPermission(): Boolean = false

    open fun setup(application: Application?) {}

    open fun init2(application: Application?) {}

    companion object {
        const val PROCESS_MAIN = 1
        const val PROCESS_ALL = 2

        @JvmStatic
        fun start(application: Application, vararg tasks: InitTask) {
            // The main process is the one named after the package; on API 28 and later the real
            // process name is compared.
            val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else application.packageName
            val mainProcess = processName == application.packageName
            val runs = tasks.filter {
                (mainProcess || it.process() == PROCESS_ALL) && (!it.needPermission() || SPUtil.getPrivacy(application))
            }
            runs.forEach { it.setup(application) }
            runs.forEach {
                it.init2(application)
                // Logged after init2 returns, in the given task order, so each line marks a
                // finished task.
                Log.i("InitTask", it.tag() + " started")
            }
        }
    }
}
