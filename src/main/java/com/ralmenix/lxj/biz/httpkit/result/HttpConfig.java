/*
 * Supplies the API base URL and the OkHttpClient used for requests.
 */
package com.ralmenix.lxj.biz.httpkit.result;

import okhttp3.OkHttpClient;

public interface HttpConfig {

    String buildApiBaseUrl();// Api接口基础Url

    OkHttpClient buildRealClient();//构建okHttpClient
}
