/*
 * Declares the config-center query as a form-encoded POST; the data comes back as a raw Gson
 * JsonElement inside a Retrofit Response.
 */
package com.obdatix.qtsconfigurationcenter.api;

import com.google.gson.JsonElement;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The config center's query: one config by key, data id and group.
 */
public interface ConfigCenterApi {
    @FormUrlEncoded
    @POST("misc/config/query")
    Observable<Response<BaseResponse<JsonElement>>> query(@FieldMap Map<String, Object> params);
}
