/*
 * Sends headers and a body, handing the reply to a ResponseCallback.
 */
package com.ralmenix.vdoortr.data;

import java.util.Hashtable;

public interface HttpRequester {

    void request(Hashtable<String, String> headers, String data, ResponseCallback callback);
    boolean isReady();

}
