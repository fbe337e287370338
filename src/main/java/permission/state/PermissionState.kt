package permission.state

/**
 * State of the permission flows that outlives one page.
 */
object PermissionState {
    /** Set when the user is sent to a system settings page, so the return from it can be told. */
    @JvmField
    var fromSettings = false
}
