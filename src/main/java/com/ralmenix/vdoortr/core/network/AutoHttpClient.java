/*
 * Chooses a transport from the URL and sends request models as XML. The constructor stores the
 * URL, which defaults to the server URL, and selects the requester. sendModel serializes the model
 * and wraps it in a message element, while sendXml sends its text unchanged. Both pass no extra
 * headers.
 */
package com.ralmenix.vdoortr.core.network;

import com.ralmenix.vdoortr.VdoorKit;
import com.ralmenix.vdoortr.data.ResponseCallback;
import com.ralmenix.vdoortr.models.request.BaseRequestModel;
import com.ralmenix.vdoortr.util.XmlMapper;

/**
 * 自动确定通讯协议
 */

public class AutoHttpClient {


    private String url;

    private com.ralmenix.vdoortr.data.HttpRequester client;

    public AutoHttpClient() {
        this(VdoorKit.getServerUrl());
    }

    public AutoHttpClient(String url) {
        this.url = url;
        selectClient();
    }

    public void selectClient() {
        // "https" is tested first because any URL containing it also contains "http"; a URL with
        // neither leaves client null.
        if (url.contains("https")) {
            client = new HttpsClient(url);
        } else if (url.contains("http")) {
            client = new PlainHttpClient(url);
        }
    }

    public void sendModel(BaseRequestModel model, ResponseCallback callback) {
        String xml = XmlMapper.toXml(model);
        xml = "<message>" + xml + "</message>";
        // With a null property table, the requester adds only Content-Length and the stored
        // session cookie.
        client.request(null, xml, callback);
    }
    public void sendXml(String xml, ResponseCallback callback) {
        client.request(null, xml, callback);
    }


    /**
     * Delegates to the requester's isReady, which in both shown requesters cancels the current
     * task and returns false when there is none.
     */
    public boolean cancel() {
        return client.isReady();
    }


}
