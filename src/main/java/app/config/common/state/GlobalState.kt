package app.config.common.state

/**
 * App-wide state.
 */
object GlobalState {
    /** Whether the main H5 container has been started. */
    @JvmField
    var mainWebContainerStarted = false
}
