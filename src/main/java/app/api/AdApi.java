/*
 * Retrofit service that posts the map's entries as form fields to misc/ad/position. The Observable
 * emits the full Retrofit Response around a BaseResponse holding the ad config.
 */
package app.api;

import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Ad positions from the backend.
 */
public interface AdApi {

    @FormUrlEncoded
    @POST("misc/ad/position")
    Observable<Response<BaseResponse<AdConfigEntity>>> getAdData(@FieldMap Map<String, Object> params);
}
