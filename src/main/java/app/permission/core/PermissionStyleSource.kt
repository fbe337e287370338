/*
 * Maps permission ids to groups of Android permissions and reports a group as granted when any one
 * member is granted, so coarse location alone satisfies 2101.
 */
package app.permission.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * The app's permissions by their ids (2101: location), and whether they are granted.
 */
object PermissionStyleSource {
    private val permissions = mapOf(
        2101L to listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    )

    /** Whether any system permission of [id] is granted. */
    fun isPermissionGranted(context: Context?, id: Long): Boolean {
        // A null context reads as not granted.
        val context = context ?: return false
        // An unknown id gives an empty list, and any on an empty list is false.
        return permissions[id].orEmpty().any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
