/*
 * Adds a code string to BaseResponse for the replies that return one.
 */
package com.ralmenix.lxj.biz.http.response;

public class BaseCodeResponse extends BaseResponse {
    public String code;
}
