package com.tortenor.property.network;

import com.android.volley.VolleyError;

/**
 * A reply whose envelope code is a four-character failure code: the server's code and message.
 */
public class ApiException extends VolleyError {

    private final String code;

    private final String msg;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
