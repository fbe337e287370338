package ad.callback

/**
 * Reports the ad load outcome; the fail message may be null.
 */
interface LoadResultListener {

    /**
     * 在广告返回时回调
     */
    fun success()

    /**
     * load fail
     *
     * @param code error code
     * @param msg message
     */
    fun fail(code: Int, msg: String?)
}
