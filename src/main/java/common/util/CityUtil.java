/*
 * Refreshes the stored city from RegionApi and reads its name back, both through the city_info
 * preferences file. updateCity sends the stored id and, on a successful reply, rewrites the id and
 * name together.
 */
package common.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.Map;

import app.api.RegionApi;
import app.config.network.ApiServiceFactory;

/**
 * The user's city, kept on disk: updated from the backend, which answers with the stored city's
 * current data, or its default city when none is stored yet.
 */
public class CityUtil {
    private static final String FILE = "city_info";

    public static void updateCity(Application application) {
        // Without an application there is no preferences file, so nothing is requested.
        if (application == null) {
            return;
        }
        SharedPreferences prefs = application.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        ApiServiceFactory.create(RegionApi.class)
                .getCity(prefs.getString("cityId", ""))
                .compose(new DefaultTransformer<>(application))
                .subscribe(new BaseObserver<BaseResponse<Map<String, String>>>(application) {
                    @Override
                    public void onNext(BaseResponse<Map<String, String>> response) {
                        Map<String, String> city = response.getData();
                        // A failed or empty reply leaves the stored city unchanged.
                        if (response.getSuccess() && city != null) {
                            // Both values go into one edit, so the id and name stay in step.
                            prefs.edit().putString("cityId", city.get("cityId"))
                                    .putString("cityName", city.get("cityName")).apply();
                        }
                    }
                });
    }

    public static String getCityName(Context context) {
        // Gives an empty string until a first successful update has stored a name.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("cityName", "");
    }
}
