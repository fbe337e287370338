/*
 * Retrofit service that posts the job's id as the form field partJobId to jobs/detail, relative to
 * the base URL. The wrapped detail comes back inside Retrofit's Response, so callers can also see
 * the HTTP status.
 */
package app.config.service.jobs.detail.api;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A job's detail by its id.
 */
public interface JobDetailApi {

    @FormUrlEncoded
    @POST("jobs/detail")
    Observable<Response<BaseResponse<WorkDetailEntity>>> getWorkDetail(@Field("partJobId") long partJobId);
}
