/*
 * The owner sets the request code, permissions and callback, then adds the fragment. onCreate asks
 * at once, and onRequestPermissionsResult answers exactly one callback method and then removes the
 * fragment. Results carrying another request code are ignored.
 */
package com.boqin.qpermission.page

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A fragment without a view that asks the system for permissions when added, hands the answer to
 * its callback and removes itself.
 */
class RequestSystemPermissionCallbackFragment : Fragment() {
    private var code = 0
    private var permissions: Array<String> = emptyArray()
    private var callback: Callback? = null

    fun setRequestCode(requestCode: Int) {
        code = requestCode
    }

    fun setRequestPermissions(permissions: Array<String>) {
        this.permissions = permissions
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The setters must run before the fragment is added, because this request uses whatever
        // they left; with none, an empty array is asked for under code 0.
        requestPermissions(permissions, code)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != code) {
            return
        }
        // A permission with no matching grant result counts as denied.
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        when {
            // An empty result, as when the request is interrupted, fails the first two branches
            // and reports denied.
            permissions.isNotEmpty() && denied.isEmpty() -> callback?.agree()
            // The system no longer shows its dialog for a permission it gives no rationale for.
            denied.any { !shouldShowRequestPermissionRationale(it) } -> callback?.deniedNeverAskAgain()
            else -> callback?.denied()
        }
        // The callback runs first, while the fragment is still attached; commitAllowingStateLoss
        // lets the removal go through even after the host saved its state.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    interface Callback {
        fun agree()
        fun denied()
        fun deniedNeverAskAgain()
    }
}
