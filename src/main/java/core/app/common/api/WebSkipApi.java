/*
 * Retrofit service that posts the params as form fields to misc/web/skip/button. It returns the
 * raw Response, so callers see the HTTP status next to the parsed body.
 */
package core.app.common.api;

import com.obdatix.common.entity.WebEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The floating skip button for a web page's URL.
 */
public interface WebSkipApi {

    @FormUrlEncoded
    @POST("misc/web/skip/button")
    Observable<Response<BaseResponse<WebEntity>>> getWebSkipButton(@FieldMap HashMap<String, String> params);
}
