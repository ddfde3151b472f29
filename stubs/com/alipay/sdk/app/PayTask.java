/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk, a payment service that is not rebuilt):
 * no payment is made; every pay answers "cancelled by the user" (resultStatus 6001) in the
 * SDK's result text format.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return CANCELLED;
    }
}
