/*
 * Retrofit declaration of one form-encoded POST. The map's entries become form fields, and the
 * wrapped Response exposes the HTTP status along with the body.
 */
package app.config.customer.jobs.insurance.api;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Insurance recommendations: tells the backend a recommendation was shown (ruleId, bizType,
 * bizId, recommendSceneCode).
 */
public interface InsuranceRecommendApi {

    /**
     * Retrofit throws when a FieldMap value is null.
     */
    @FormUrlEncoded
    @POST("jobs/insurance/recommend/pass")
    Observable<Response<BaseResponse<Object>>> insuranceRecommendPass(@FieldMap Map<String, Object> params);
}
