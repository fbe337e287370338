/*
 * Declares Retrofit upload endpoints. Each posts a RequestBody and returns an RxJava Observable of
 * the full Response wrapping a BaseResponse. Each method also takes a TimeoutConfig, which is
 * attached to the request as its tag.
 */
package app.jsbridge;

import com.google.gson.JsonObject;
import com.obdatix.biz.jsbridge.bean.PhotoV2Bean;
import com.obdatix.biz.jsbridge.bean.UploadAudioResp;
import com.obdatix.disciplehttp.entity.TimeoutConfig;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Tag;
import retrofit2.http.Url;

/**
 * The audio and health-image methods post to fixed URLs; uploadImage takes its whole target URL
 * from the caller at run time.
 */
public interface UploadApi {

    /**
     * 上传音频
     */
    @POST("https://upload.appservice.example/uploadCenter/video/app")
    Observable<Response<BaseResponse<UploadAudioResp>>> requestUploadAudio(@Body RequestBody body, @Tag TimeoutConfig timeout);

    /**
     * 上传图片
     */
    @POST("https://upload.appservice.example/uploadCenter/image/app")
    Observable<Response<BaseResponse<PhotoV2Bean>>> requestUploadHealthImage(@Body RequestBody body, @Tag TimeoutConfig timeout);

    /**
     * JS桥接 上传图片
     */
    @POST
    Observable<Response<BaseResponse<JsonObject>>> uploadImage(@Url String url, @Body RequestBody body, @Tag TimeoutConfig timeout);

}
