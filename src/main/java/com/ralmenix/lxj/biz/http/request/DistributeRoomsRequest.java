/*
 * Body naming a message id with the applying and managing accounts; the constructor takes them in
 * that order and no accessor exposes them.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 分发住户房源
 */
public class DistributeRoomsRequest {
    //{"msgId":"","applyAccount":"","manageAccount":""}
    String msgId;
    String applyAccount;
    String manageAccount;

    public DistributeRoomsRequest(String msgId, String applyAccount, String manageAccount) {
        this.msgId = msgId;
        this.applyAccount = applyAccount;
        this.manageAccount = manageAccount;
    }
}
