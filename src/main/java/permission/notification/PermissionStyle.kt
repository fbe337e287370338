/*
 * Resolves theme resources for the permission screens. Each getter calls
 * PermissionManager.getStyleType() on every read. It returns the b variant when the type is 0 and
 * the c variant for any other value, so a style of 1 or 5 both give c.
 */
package permission.notification

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.boqin.qpermission.R
import permission.PermissionManager

object PermissionStyle {

    /**
     * Nothing is cached, so a change in style type takes effect on the next read.
     */
    @get:ColorRes
    val mainColor: Int
        get() = if (PermissionManager.getStyleType() == 0) R.color.permission_b_main else R.color.permission_c_main

    @get:ColorRes
    val mainTextColor: Int
        get() = if (PermissionManager.getStyleType() == 0) R.color.permission_b_txt_main else R.color.permission_c_txt_main

    @get:DrawableRes
    val mainBtnDrawable: Int
        get() = if (PermissionManager.getStyleType() == 0) R.drawable.pms_btn_b else R.drawable.pms_btn_c

    @get:ColorRes
    val mainTrack: Int
        get() = if (PermissionManager.getStyleType() == 0) R.color.switch_b_track else R.color.switch_c_track

    @get:ColorRes
    val mainThumb: Int
        get() = if (PermissionManager.getStyleType() == 0) R.color.switch_b_thumb else R.color.switch_c_thumb

}
