package permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.boqin.qpermission.bean.PermissionResult
import io.reactivex.Observable

/**
 * Permission scenes (a scene id names the system permissions one feature needs): the web page's
 * camera (2404) and album (2205) scenes, answered granted when the app holds their permissions.
 */
object PermissionManager {
    private val sections = mapOf(
        2404L to arrayOf(Manifest.permission.CAMERA),
        2205L to arrayOf(if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)
    )

    fun requestSectionPermission(activity: Activity?, sectionId: Long): Observable<PermissionResult> {
        val permissions = sections[sectionId]
        val granted = activity != null && permissions != null &&
            permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
        return Observable.just(PermissionResult(granted))
    }
}
