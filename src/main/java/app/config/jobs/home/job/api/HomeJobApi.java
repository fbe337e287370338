/*
 * Retrofit endpoints for the home job page. Each returns an Observable of the HTTP Response around
 * a BaseResponse envelope, so callers see the status code as well as the payload. Only getJobList
 * and sign are form-encoded; the other POSTs send no body.
 */
package app.config.jobs.home.job.api;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.HomeInfoEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The home job page's requests, and signing up for a job.
 */
public interface HomeJobApi {

    @POST("jobs/home/info")
    Observable<Response<BaseResponse<HomeInfoEntity>>> getHomeInfo();

    /** A page of jobs: pageNum, pageSize, and for a tab its moduleId, labelId and callbackToken. */
    @FormUrlEncoded
    @POST("jobs/home/list")
    Observable<Response<BaseResponse<WorkListEntity>>> getJobList(@FieldMap Map<String, Object> params);

    @POST("jobs/home/subsidy")
    Observable<Response<BaseResponse<CashSubsidyInfoEntity>>> getCashSubsidyInfo();

    /**
     * Returns a list of jump entries, the same type PageView.showActivityPop takes.
     */
    @POST("jobs/home/activity/pop")
    Observable<Response<BaseResponse<List<JumpEntity>>>> getActivityPop();

    @POST("jobs/home/recommend")
    Observable<Response<BaseResponse<List<WorkEntity>>>> getRecommendJobs();

    /** Signs the user with the login token up for the job; answered with the job. */
    @FormUrlEncoded
    @POST("jobs/sign")
    Observable<Response<BaseResponse<WorkDetailEntity>>> sign(@Field("partJobId") String partJobId, @Field("token") String token);
}
