/*
 * Reply carrying one picRandomUrl string besides the shared result fields.
 */
package com.ralmenix.lxj.biz.http.response;

public class PicRandomResponse extends BaseResponse {
    public String picRandomUrl;
}
