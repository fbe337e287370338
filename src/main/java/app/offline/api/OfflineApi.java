/*
 * Retrofit service for offline packages. getOffline posts form-encoded parameters to a fixed
 * upgrade path. uploadImage posts multipart parts to a full URL that the caller passes, and that
 * URL replaces the base URL.
 */
package app.offline.api;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.offline.info.OfflineConfigResp;
import com.obdatix.offline.info.UploadImageResp;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface OfflineApi {
    /**
     * Each map entry becomes one form field. Because the type is wrapped in Response, HTTP error
     * codes reach the subscriber as values rather than as errors.
     */
    @FormUrlEncoded
    @POST("misc/version/offline/upgrade")
    Observable<Response<BaseResponse<OfflineConfigResp>>> getOffline(@FieldMap Map<String, Object> paramsMap);

    /**
     * 上传图片文件
     */
    @Multipart
    @POST
    Observable<Response<BaseResponse<UploadImageResp>>> uploadImage(@Url String imageUri, @Part MultipartBody.Part... partArgs);

}
