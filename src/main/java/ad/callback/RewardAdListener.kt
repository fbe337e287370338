package ad.callback

/**
 * Unlike AdListener, no method has a default body, so implementers must handle every callback. The
 * onRewardComplete flag tells whether the reward is granted.
 */
interface RewardAdListener {
    /**
     * 提示信息回调
     *
     * @param content 业务需要提示给用户的信息
     */
    fun message(content: String)

    /**
     * SDK 初始化失败回调
     */
    fun onSdkInitFailed()

    /**
     * 激励视频加载失败
     */
    fun onVideoAdLoadFailed(errorMsg: String)

    /**
     * 视频加载成功
     */
    fun onVideoAdLoad()

    /**
     * 激励视频广告 onAdShow失败回调
     */
    fun onRewardedAdShowFail(errorMsg: String)

    /**
     * 广告关闭
     */
    fun onAdClose()

    /**
     * 广告展示
     */
    fun onAdShow()

    /**
     * 激励完成回调
     *
     * @param reward      是否发放奖励
     */
    fun onRewardComplete(reward: Boolean)

    /**
     * 跳过视频
     */
    fun onSkippedVideo()

    /**
     * 视频广告条点击
     */
    fun onAdVideoBarClick()
}
