/*
 * Declares the quick-login call as a form-encoded POST; the reply comes inside a Retrofit
 * Response, so the caller sees both status and body.
 */
package com.obdatix.lib.component_quick_login;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.mobile.platform.api.entity.UserMode;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Login with the one-click login SDK's token: the backend answers with the user.
 */
public interface QuickLoginApi {

    @FormUrlEncoded
    @POST("login/quick")
    Observable<Response<BaseResponse<UserMode>>> quickLogin(@FieldMap Map<String, Object> params);
}
