/*
 * Receives the reply as an XML string, or an error code with its exception.
 */
package com.ralmenix.vdoortr.data;

public interface ResponseCallback {
    void onSuccess(String xmlString);
    void onFailure(String errCode, Exception e);
}
