/*
 * Wraps any body in an envelope whose header holds the current token and a yyyyMMddHHmmss
 * timestamp, both captured when the envelope is built; create supplies the given body and nobody
 * supplies an empty object.
 */
package com.ralmenix.lxj.biz.http.request;

import com.ralmenix.lxj.biz.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApiRequest<T> {

    private Header header = new Header();

    private T     body;

    public static <T> ApiRequest<T> create(T body) {
        ApiRequest<T> entityRequest = new ApiRequest<>();
        entityRequest.body = body;
        return entityRequest;
    }

    public static ApiRequest nobody() {
        ApiRequest<Object> entityRequest = new ApiRequest<>();
        entityRequest.body = new Object();
        return entityRequest;
    }

    private static class Header {

        private static final SimpleDateFormat mSDF      = new SimpleDateFormat("yyyyMMddHHmmss");

        private              String           token      = AppUtils.getToken();

        /**
         * Formats through a clone because SimpleDateFormat is not thread-safe and mSDF is shared
         * by every Header.
         */
        private              String           time_stamp = ((SimpleDateFormat) mSDF.clone()).format(new Date());

        public Header() {}
    }
}
