/*
 * Reply to binding an address: a code, an area list, voice data, two URLs, and share text held in
 * ImageAd.
 */
package com.ralmenix.lxj.biz.http.response;

import com.ralmenix.lxj.biz.db.bean.Area;

import java.util.List;

public class BindAddressResponse extends BaseCodeResponse {

    public List<Area> list;

    public String voiceEnData;
    public String guidanceUrl;
    public String operateDirectUrl;
    public ImageAd shareInfo;//分享的图文信息

    public static class ImageAd {
        String title;
        String content;
        String imagUrl;
        String targerLink;
    }
}
