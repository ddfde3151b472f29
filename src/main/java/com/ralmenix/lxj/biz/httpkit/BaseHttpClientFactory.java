/*
 * Builds the OkHttpClient that RetrofitManager gives to Retrofit, with fixed timeouts and a shared
 * interceptor chain. Subclasses add their own setup by overriding configSpecialBusiness.
 */
package com.ralmenix.lxj.biz.httpkit;

import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.httpkit.interceptor.LoggingInterceptor;
import com.ralmenix.lxj.biz.httpkit.interceptor.TokenInterceptor;
import com.ralmenix.lxj.biz.httpkit.result.HttpConfig;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public abstract class BaseHttpClientFactory implements HttpConfig {

    @Override
    public OkHttpClient buildRealClient() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS);

        //add common interceptor
        configSpecialBusiness(okHttpBuilder);
        okHttpBuilder.addInterceptor(new TokenInterceptor());

        if (HoriLxjClient.isDebug()) {
            // Added last, so as an application interceptor it runs after TokenInterceptor and logs
            // the request as that interceptor passes it on.
            okHttpBuilder.addInterceptor(new LoggingInterceptor());
        }
        return okHttpBuilder.build();
    }
    /**
     * Empty hook; any interceptors a subclass adds here run before TokenInterceptor because they
     * are added first.
     */
    protected void configSpecialBusiness(OkHttpClient.Builder okHttpBuilder) {
    }

}
