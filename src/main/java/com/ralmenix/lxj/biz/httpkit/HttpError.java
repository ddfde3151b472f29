/*
 * Failure value that HttpHandler reports for HTTP error statuses and transport failures; it never
 * counts as success or as a token error.
 */
package com.ralmenix.lxj.biz.httpkit;

import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;

public class HttpError implements ApiResponse {
    private int code;

    private String message;

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public boolean isTokenError() {
        return false;
    }

    @Override
    public String getError() {
        return message;
    }

    @Override
    public void setError(String msg) {
        this.message = msg;
    }

    /**
     * Also replaces the message with the status digits, so 404 becomes "404", which is the text
     * HttpHandler shows.
     */
    public void setCode(int code) {
        this.code = code;
        this.message = String.valueOf(code);
    }
}
