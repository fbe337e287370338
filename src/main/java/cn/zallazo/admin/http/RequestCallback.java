package cn.zallazo.admin.http;

/**
 * 网络请求结果回调
 */
public interface RequestCallback {

    /**
     * @param content 响应体（HTTP 2xx）
     */
    void onSuccess(String content);

    /**
     * @param throwable 网络错误或非 2xx 响应
     */
    void onFail(Throwable throwable);
}
