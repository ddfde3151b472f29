package com.ralmenix.lxj.biz.httpkit;

import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.httpkit.interceptor.LoggingInterceptor;
import com.ralmenix.lxj.biz.httpkit.interceptor.TokenInterceptor;
import com.ralmenix.lxj.biz.httpkit.result.HttpConfig;

import e.z;

import java.util.concurrent.TimeUnit;

public abstract class BaseHttpClientFactory implements HttpConfig {

    /**
     * configSpecialBusiness runs before TokenInterceptor is added; LoggingInterceptor is added
     * last and only in debug builds.
     */
    @Override
    public z buildRealClient() {
        z.a_2 okHttpBuilder = new z.a_2();
        okHttpBuilder.c(10L, TimeUnit.SECONDS)
                .d(20L, TimeUnit.SECONDS)
                .e(60L, TimeUnit.SECONDS);

        //add common interceptor
        configSpecialBusiness(okHttpBuilder);
        okHttpBuilder.a(new TokenInterceptor());

        if (HoriLxjClient.isDebug()) {
            okHttpBuilder.a(new LoggingInterceptor());
        }
        return okHttpBuilder.aiT();
    }
    /**
     * Does nothing by default; override to add settings to the builder.
     */
    protected void configSpecialBusiness(z.a_2 okHttpBuilder) {
    }

}
