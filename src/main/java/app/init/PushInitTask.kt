/*
 * Startup task that sets up push messaging in init2, after the base init2 has run. It first runs
 * the push and channel utilities. It then registers MjbMessageProcessor as the push callback, and
 * only after that initializes PushManager.
 */
package app.init

import android.app.Application
import channel.PushChannelUtil
import com.galrarel.push.MjbMessageProcessor
import common.util.PushUtil
import push.core.PushManager
import startup.task.InitTask

class PushInitTask : InitTask() {

    override fun tag(): String {
        return "PushInit"
    }

    override fun process(): Int {
        return PROCESS_ALL
    }

    override fun needPermission(): Boolean {
        return false
    }

    override fun init2(application: Application?) {
        super.init2(application)
        PushUtil.initPush(application)
        PushChannelUtil.initPushChannel(application)
        // The callback is set before init, so it is already in place when PushManager.init runs.
        PushManager.getInstance().setPushCallback(MjbMessageProcessor(application))
        PushManager.getInstance().init(application, false)
    }
}
