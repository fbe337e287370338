/*
 * Callback contract for a permission request: denied, error with a code and message, or success.
 */
package permission.callback

interface PermissionListener {
    fun denied()
    fun error(code: Int, msg: String)
    fun success(backRealPermission: Boolean)
}
