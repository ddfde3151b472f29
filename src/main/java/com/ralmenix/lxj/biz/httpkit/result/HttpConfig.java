package com.ralmenix.lxj.biz.httpkit.result;

import e.z;

/**
 * Supplies the API base URL and the client that performs calls.
 */
public interface HttpConfig {

    String buildApiBaseUrl();// Api接口基础Url

    z buildRealClient();//构建okHttpClient
}
