/*
 * Holds one process-wide Retrofit, built lazily from the HttpConfig given to setClientConfig, and
 * hands out service proxies from it. setClientConfig must run before the first getRetrofit or
 * getService, because the build dereferences clientConfig. After the config changes, reset drops
 * the instance so the next call rebuilds it.
 */
package com.ralmenix.lxj.biz.httpkit;

import com.ralmenix.lxj.biz.httpkit.result.HttpConfig;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import java.util.HashMap;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private static HttpConfig clientConfig;
    private static Retrofit retrofit;
    private static HashMap<String, Object> serviceCache = new HashMap<>();

    public static void setClientConfig(HttpConfig config) {
        clientConfig = config;
    }

    public static void reset() {
        retrofit = null;
        serviceCache.clear();
    }

    /**
     * Looks the service up by class name and, on a miss, creates a proxy from getRetrofit(), so
     * the first call triggers the build.
     */
    public static <T> T getService(Class<T> clazz) {
        Object instance = serviceCache.get(clazz.getName());
        if (instance == null) {
            instance = getRetrofit().create(clazz);
        }
        return (T) instance;
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder
                    .baseUrl(clientConfig.buildApiBaseUrl())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks touch the screens, so they run on the main thread on every VM
                    .callbackExecutor(new Executor() {
                        private final Handler mainHandler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    });

            OkHttpClient client = clientConfig.buildRealClient();
            // A null client leaves Retrofit to build its own default OkHttpClient, without the
            // timeouts or interceptors from BaseHttpClientFactory.
            if (client != null) {
                builder.client(client);
            }
            retrofit = builder.build();
        }
        return retrofit;

    }

}
