/*
 * load asks the backend for the switch map through a Retrofit call and writes it into one private
 * preferences file. getSwitchValue reads that file, so callers see the last map saved, or their
 * default.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.SwitchApi;
import app.config.network.ApiServiceFactory;

/**
 * The app's remote switches, loaded from the backend at app start and kept on disk, so a start
 * without network reads the last values. {@link #readyFlag} is set once the load has ended.
 */
public class AppSwitchConfig {
    private static final String FILE = "app_switch";
    public static final AtomicBoolean readyFlag = new AtomicBoolean(false);

    public static void load(Context context) {
        Context app = context.getApplicationContext();
        // Reset at the start so that readers wait for this load and not an earlier one.
        readyFlag.set(false);
        ApiServiceFactory.create(SwitchApi.class)
                .getSwitches()
                .compose(new DefaultTransformer<>(app))
                .subscribe(new BaseObserver<BaseResponse<Map<String, String>>>(app) {
                    @Override
                    public void onNext(BaseResponse<Map<String, String>> response) {
                        // An unsuccessful reply or null data keeps the old values but still marks
                        // the load as ended.
                        if (response.getSuccess() && response.getData() != null) {
                            // The file is cleared and refilled in one edit, so a switch the
                            // backend no longer sends is removed rather than kept.
                            SharedPreferences.Editor editor = prefs(app).edit().clear();
                            for (Map.Entry<String, String> e : response.getData().entrySet()) {
                                editor.putString(e.getKey(), e.getValue());
                            }
                            // apply writes to disk in the background. Reads in this process see
                            // the new values at once.
                            editor.apply();
                        }
                        readyFlag.set(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error keeps the saved values and still ends the wait.
                        readyFlag.set(true);
                    }
                });
    }

    /**
     * The value of switch {@code id}, or {@code defaultValue} when the backend has not given it.
     */
    public static String getSwitchValue(Context context, int id, String defaultValue) {
        // Numeric ids are looked up as decimal strings, so id 12 reads key '12'.
        return getSwitchValue(context, String.valueOf(id), defaultValue);
    }

    /** The value of the switch named {@code key}. */
    public static String getSwitchValue(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
