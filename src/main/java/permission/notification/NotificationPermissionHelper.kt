/*
 * Checks whether the app may post notifications and asks the user when it may not.
 * requestNotificationPermission first calls isNotificationEnabled. On Android 13 and above, inside
 * a FragmentActivity, it adds a RequestSystemPermissionCallbackFragment that asks for
 * POST_NOTIFICATIONS, and the fragment reports its result to RequestCallbackAdapter. On older
 * systems it sends the user to the settings screen through gotoSet. gotoSet raises
 * PermissionState.fromSettings before it launches settings.
 */
package permission.notification

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.boqin.qpermission.page.RequestSystemPermissionCallbackFragment
import permission.state.PermissionState

object NotificationPermissionHelper {
    /**
     * Picks the settings screen by API level. From O it opens the notification settings page with
     * the standard package extra. From Lollipop to N it uses the same action with app_package and
     * app_uid extras. Below Lollipop it opens the app details page.
     */
    fun gotoSet(context: Context) {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
        }
        // Set before the launch, so the flag is already true when the user comes back from
        // settings.
        PermissionState.fromSettings = true
        // NEW_TASK is needed to start an activity from a Context that is not an Activity, such as
        // the application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 低版本系统通过反射 AppOpsManager.checkOpNoThrow 判断通知是否开启
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun isNotificationEnabled(context: Context): Boolean {
        // On KitKat and later the answer comes straight from NotificationManagerCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        } else {
            val CHECK_OP_NO_THROW = "checkOpNoThrow" // 反射获取
            val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION" // 反射获取常量
            var appOpsClass: Class<*>? = null
            // Calls AppOpsManager.checkOpNoThrow(op, uid, package) by reflection, passing the op
            // value read from the OP_POST_NOTIFICATION field. Only MODE_ALLOWED counts as enabled.
            try {
                val appOps = context
                    .getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val appInfo = context.applicationInfo
                val pkg = context.applicationContext.packageName
                val uid = appInfo.uid
                appOpsClass = Class.forName(AppOpsManager::class.java.name) ?: return true
                val checkOpNoThrowMethod = appOpsClass.getMethod(
                    CHECK_OP_NO_THROW, Integer.TYPE,
                    Integer.TYPE,
                    String::class.java
                )
                val opPostNotificationValue = appOpsClass
                    .getDeclaredField(OP_POST_NOTIFICATION)
                // Field.get ignores its argument when the field is static, so this just reads the
                // field's int value.
                val value = opPostNotificationValue[Int::class.java] as Int
                return checkOpNoThrowMethod.invoke(
                    appOps,
                    value,
                    uid,
                    pkg
                ) as Int == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                // Any reflection failure is printed and then falls through to false, which reports
                // notifications as disabled.
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 请求通知权限
     */
    @JvmOverloads
    fun requestNotificationPermission(
        context: Activity,
        callback: NotificationPermissionCallback? = null
    ) {
        // When notifications are already enabled nothing happens, and the callback is not called.
        if (!isNotificationEnabled(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Outside a FragmentActivity nothing happens on Android 13 and above, and the
                // callback is never called.
                if (context is FragmentActivity) {
                    val callbackFragment = RequestSystemPermissionCallbackFragment()
                    callbackFragment.setRequestCode(202)
                    callbackFragment.setRequestPermissions(
                        arrayOf<String>(
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    )
                    callbackFragment.setCallback(RequestCallbackAdapter(callback, context))
                    // The fragment is added only by tag, without a container view, and it relays
                    // the permission result back through setCallback.
                    context.supportFragmentManager
                        .beginTransaction()
                        .add(
                            callbackFragment,
                            RequestSystemPermissionCallbackFragment::class.java.simpleName
                        )
                        .commit()
                }
            } else {
                // Below Android 13 there is no runtime prompt here. The user is sent to settings
                // and the callback is not called.
                gotoSet(context)
            }
        }
    }

    /**
     * onDenied returns true when the caller has handled the denial itself. Returning false lets
     * the adapter open settings. permanentDenied is true only for never-ask-again.
     */
    interface NotificationPermissionCallback {
        fun onAgree()
        fun onDenied(permanentDenied: Boolean): Boolean
    }

    /**
     * Bridges the fragment's results to NotificationPermissionCallback. With a null callback,
     * every denial opens settings.
     */
    class RequestCallbackAdapter (
        private val callback: NotificationPermissionCallback?,
        private val activity: Activity
    ) : RequestSystemPermissionCallbackFragment.Callback {
        override fun agree() {
            callback?.onAgree()
        }

        /**
         * For example, if onDenied(false) returns false, gotoSet(activity) opens the settings
         * screen.
         */
        override fun denied() {
            if (callback == null || !callback.onDenied(false)) {
                gotoSet(activity)
            }
        }

        /**
         * Same rule as denied, except onDenied receives true.
         */
        override fun deniedNeverAskAgain() {
            if (callback == null || !callback.onDenied(true)) {
                gotoSet(activity)
            }
        }
    }


}
