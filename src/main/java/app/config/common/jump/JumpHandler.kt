package app.config.common.jump

/**
 * Jumps pushed to the app (e.g. with its launch extras) and performed once the main page is up.
 */
class JumpHandler {
    companion object {
        @JvmField
        val instance = JumpHandler()
    }

    /** The last pushed jump; performing it belongs to the app's jump helpers. */
    var pendingJump: String? = null

    fun pushJumpHandle(extra: String?) {
        pendingJump = extra
    }
}
