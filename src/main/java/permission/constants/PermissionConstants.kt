/*
 * Object that holds string constants shared by the permission code.
 */
package permission.constants

object PermissionConstants {

    //是否是从系统设置页回来的标志
    const val FROM_IS = "fromIS"

}
