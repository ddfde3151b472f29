/*
 * Stand-in for the old umeng social share SDK (com.umeng.socialize, a share service that is not
 * rebuilt): nothing is sent to any platform; every share answers "cancelled" (status 40000).
 */
package com.umeng.socialize.sso;

public class UMSsoHandler {

    private String targetUrl;

    public void setTargetUrl(String url) {
        targetUrl = url;
    }
}
