/*
 * Wraps each OkHttp call: it logs the method and URL, lets the rest of the chain run, then logs
 * the status code with the time taken.
 */
package com.ralmenix.lxj.biz.httpkit.interceptor;

import com.ralmenix.lxj.biz.util.log.Logger2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Debug builds: logs each request's method and URL and the answer's code and time taken.
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Logger2.logDebug("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Converts nanoseconds to whole milliseconds, rounding down, so 2,750,000 ns gives 2 ms;
        // if proceed throws, this line and the answer log are skipped.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Logger2.logDebug("<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
