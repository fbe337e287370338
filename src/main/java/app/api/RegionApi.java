/*
 * Retrofit service that posts cityId as a form field to region/city. The Observable emits the
 * Response around a BaseResponse of string pairs.
 */
package app.api;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Region data from the backend: the user's city.
 */
public interface RegionApi {

    @FormUrlEncoded
    @POST("region/city")
    Observable<Response<BaseResponse<Map<String, String>>>> getCity(@Field("cityId") String cityId);
}
