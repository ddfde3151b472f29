/*
 * Lists GET and POST, and toString returns the verb text that the requesters pass to
 * setRequestMethod.
 */
package com.ralmenix.vdoortr.core.network.method;

public enum HttpMethod {
    GET("GET"), POST("POST");
    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
