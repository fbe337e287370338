package ad.callback

import android.view.View
import com.obdatix.ad.entity.AdLoadInfo

/**
 * 请自行实现方法
 */
interface AdListener {

    /**
     * 广告加载回调
     */
    fun onAdLoad(adLoadInfo: AdLoadInfo?) {
    }

    /**
     * 广告展示回调
     * @param view 广告view
     * @param adPlatform 广告平台
     */
    fun onAdShow(view: View?, adPlatform: Int?) {
    }

    /**
     * 广告被点击回调
     * @param view 广告view
     * @param adPlatform 广告平台
     */
    fun onAdClicked(view: View?, adPlatform: Int?) {

    }

    /**
     * 广告加载失败
     */
    fun onAdLoadError(errCode: Int?, errMsg: String?) {
    }

    /**
     * 负反馈显示回调
     */
    fun onDislikeShow() {
    }

    /**
     * 负反馈点击一个选项后回调
     */
    fun onDislikeSelected(position: Int?, value: String?, enforce: Boolean?) {
    }

    // 广告关闭回调
    fun onAdClose() {
    }

    /**
     * 负反馈点击取消的回调
     */
    fun onDislikeCancel() {
    }

    /**
     * SDK 初始化失败回调
     */
    fun onSdkInitFailed() {
    }
}
