/*
 * Holds a page style value and a map from scene ids to permission arrays. requestSectionPermission
 * turns one scene into an Observable that answers once. It checks the granted state first, and
 * otherwise adds a request fragment with no view, whose callbacks emit the answer.
 */
package permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.boqin.qpermission.bean.PermissionResult
import com.boqin.qpermission.page.RequestSystemPermissionCallbackFragment
import io.reactivex.Observable

/**
 * The permission module: the style of its pages, and the permission scenes (a scene id names the
 * system permissions one feature needs) that the app sets up once the user may be asked.
 */
object PermissionManager {
    private var styleType = 0
    /**
     * Empty until setup, so before then every scene is denied without asking; setup replaces the
     * whole map and does not merge.
     */
    private var sections: Map<Long, Array<String>> = emptyMap()

    fun getStyleType(): Int = styleType

    fun setStyleType(type: Int) {
        styleType = type
    }

    /** The scenes that may ask from now on; any other scene is answered as denied without asking. */
    fun setup(sections: Map<Long, Array<String>>) {
        this.sections = sections
    }

    /** Asks for the scene's permissions unless all are granted, and answers once. */
    fun requestSectionPermission(activity: Activity?, sectionId: Long): Observable<PermissionResult> =
        Observable.create { emitter ->
            val answer = { granted: Boolean ->
                emitter.onNext(PermissionResult(granted))
                emitter.onComplete()
            }
            val permissions = sections[sectionId]
            // A null activity, or one without a support FragmentManager, gets false, because the
            // request fragment needs one. For example, after setup of {1: [CAMERA]}, scene 2
            // answers false.
            if (permissions == null || activity !is FragmentActivity) {
                answer(false)
            } else if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
                answer(true)
            } else {
                val fragment = RequestSystemPermissionCallbackFragment()
                // The scene id doubles as the request code, narrowed to Int.
                fragment.setRequestCode(sectionId.toInt())
                fragment.setRequestPermissions(permissions)
                fragment.setCallback(object : RequestSystemPermissionCallbackFragment.Callback {
                    override fun agree() = answer(true)
                    override fun denied() = answer(false)
                    override fun deniedNeverAskAgain() = answer(false)
                })
                // Added under its class name; commit is asynchronous, so the answer arrives later
                // through a callback.
                activity.supportFragmentManager.beginTransaction()
                    .add(fragment, RequestSystemPermissionCallbackFragment::class.java.simpleName)
                    .commit()
            }
        }
}
