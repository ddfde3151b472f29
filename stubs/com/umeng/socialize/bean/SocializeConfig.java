/*
 * Stand-in for the old umeng social share SDK (com.umeng.socialize, a share service that is not
 * rebuilt): nothing is sent to any platform; every share answers "cancelled" (status 40000).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private boolean showToast = true;
    private String sinaCallbackUrl;
    private UMSsoHandler ssoHandler;

    public void closeToast() {
        showToast = false;
    }

    public void setSinaCallbackUrl(String url) {
        sinaCallbackUrl = url;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }
}
