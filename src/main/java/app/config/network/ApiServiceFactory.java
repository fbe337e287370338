/*
 * Builds one Retrofit per base URL and caches it in a concurrent map, with Gson conversion, RxJava
 * 2 call adapters and an OkHttp client whose interceptor applies per-request timeouts. create
 * consults this cache on every call. A changed property therefore takes effect for services
 * created afterwards, while services created earlier keep their old URL.
 */
package app.config.network;

import com.obdatix.disciplehttp.entity.TimeoutConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the app's Retrofit services against the backend's base URL, a setting: the system
 * property {@code app.api.baseUrl}, else {@link #DEFAULT_BASE_URL}. A request tagged with a
 * {@link TimeoutConfig} runs with its timeouts.
 */
public class ApiServiceFactory {
    public static final String BASE_URL_PROPERTY = "app.api.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    /**
     * Keyed by the normalized base URL, and entries are never removed.
     */
    private static final Map<String, Retrofit> RETROFITS = new ConcurrentHashMap<>();

    public static <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    private static Retrofit retrofit() {
        // computeIfAbsent builds the Retrofit and its OkHttp client once per URL, even when
        // callers arrive concurrently.
        return RETROFITS.computeIfAbsent(getBaseUrl(), url -> new Retrofit.Builder()
                .baseUrl(url)
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    // Timeouts come from a TimeoutConfig tag on the request, in seconds, and an
                    // untagged request keeps the client's defaults. Example: a tag with
                    // readTimeout 30 lets that one call read for 30 seconds.
                    TimeoutConfig timeout = chain.request().tag(TimeoutConfig.class);
                    return timeout == null ? chain.proceed(chain.request()) : chain
                            .withConnectTimeout(timeout.connectTimeout, TimeUnit.SECONDS)
                            .withReadTimeout(timeout.readTimeout, TimeUnit.SECONDS)
                            .withWriteTimeout(timeout.writeTimeout, TimeUnit.SECONDS)
                            .proceed(chain.request());
                }).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build());
    }
}
