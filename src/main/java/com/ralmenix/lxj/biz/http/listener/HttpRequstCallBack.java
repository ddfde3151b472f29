/*
 * Callback pair reporting a request's success, or its failure with a message.
 */
package com.ralmenix.lxj.biz.http.listener;

public interface HttpRequstCallBack {

    void onSuccess();

    void onFailure(String msg);
}
