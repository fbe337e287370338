/*
 * Retrofit service: an empty POST to misc/switch/list, emitted as the Response around a
 * BaseResponse of string pairs.
 */
package app.api;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.POST;

/**
 * The app's remote switches: switch id to value.
 */
public interface SwitchApi {

    @POST("misc/switch/list")
    Observable<Response<BaseResponse<Map<String, String>>>> getSwitches();
}
