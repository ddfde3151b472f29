/*
 * Maps a reply's result code onto ApiResponse: "0" is success, "002" or "003" is a token error
 * that HttpHandler retries, and anything else, including null, is a plain failure whose text is
 * reason.
 */
package com.ralmenix.lxj.biz.http.response;

import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;

public class BaseResponse implements ApiResponse {

    private String reason;
    private String result;

    @Override
    public boolean isSuccess() {
        return "0".equals(result);
    }

    @Override
    public boolean isTokenError() {
        return "002".equals(result) || "003".equals(result);
    }

    public String getResultCode() {
        return result;
    }

    @Override
    public String getError() {
        return reason;
    }

    @Override
    public void setError(String error) {
        this.reason = error;
    }
}
