/*
 * Fetches one config by key, data id and group, stores its JSON text in the config_center
 * preferences under group/dataId, and serves it back from there. updateConfigs is the only writer,
 * so getValue sees a value only after a successful fetch.
 */
package com.obdatix.qtsconfigurationcenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.qtsconfigurationcenter.api.ConfigCenterApi;
import com.obdatix.qtsconfigurationcenter.entity.RequestEntity;

import java.util.HashMap;
import java.util.Map;

import app.config.callback.ConfigCallback;
import app.config.network.ApiServiceFactory;
import app.jsbridge.AppHolder;
import io.reactivex.schedulers.Schedulers;

/**
 * The config-center client: fetches a config from the backend and keeps the last one fetched on
 * the device.
 */
public class ACMConfiguration {
    private static final ACMConfiguration INSTANCE = new ACMConfiguration();

    public static ACMConfiguration getInstance() {
        return INSTANCE;
    }

    /** Fetches the config: onSuccess with its text (kept locally) or onError, then onComplete. */
    public void updateConfigs(RequestEntity request, ConfigCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", request.getKey());
        params.put("dataId", request.getDataId());
        params.put("group", request.getGroup());
        // Only the request moves to the io scheduler; nothing moves the callbacks back to the main
        // thread.
        ApiServiceFactory.create(ConfigCenterApi.class).query(params)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    BaseResponse<JsonElement> body = response.body();
                    // body() is null when the HTTP call failed, so a failed call and an
                    // unsuccessful reply both end in onError.
                    if (body != null && body.getSuccess() && body.getData() != null) {
                        // The data's JSON text is stored, so a string config keeps its quotes: abc
                        // is stored as "abc".
                        String value = body.getData().toString();
                        // For group app and dataId home the key is app/home; getValue builds the
                        // same key.
                        prefs().edit().putString(request.getGroup() + "/" + request.getDataId(), value).apply();
                        callback.onSuccess(value);
                    } else {
                        callback.onError();
                    }
                    callback.onComplete();
                }, e -> {
                    callback.onError();
                    callback.onComplete();
                });
    }

    /** The config last fetched, or null. */
    public String getValue(String dataId, String group) {
        return prefs().getString(group + "/" + dataId, null);
    }

    private static SharedPreferences prefs() {
        return AppHolder.application.getSharedPreferences("config_center", Context.MODE_PRIVATE);
    }
}
