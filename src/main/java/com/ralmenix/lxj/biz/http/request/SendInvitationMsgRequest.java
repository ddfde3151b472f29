/*
 * Mutable body for sending an invitation message: manager account, target phone, message text and
 * a picture random code, each set by its own setter and null if skipped.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 发送邀请信息请求
 */
public class SendInvitationMsgRequest {
    //{"manageAccount":"","phone":"","msgInfo":"","picRandom":""}
    String manageAccount;
    /**
     * Fields are package-private, so code in this package may also assign them directly.
     */
    String phone;
    String msgInfo;
    String picRandom;

    public String getManageAccount() {
        return manageAccount;
    }

    public void setManageAccount(String manageAccount) {
        this.manageAccount = manageAccount;
    }

    public String getPicRandom() {
        return picRandom;
    }

    public void setPicRandom(String picRandom) {
        this.picRandom = picRandom;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }
}
