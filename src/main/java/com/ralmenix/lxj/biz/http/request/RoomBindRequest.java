package com.ralmenix.lxj.biz.http.request;

/**
 * Binds the rooms of a phone to the account with the code texted to that phone.
 */
public class RoomBindRequest {

    private String phone;
    private String randomCode;
    private String manageAccount;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setManageAccount(String manageAccount) {
        this.manageAccount = manageAccount;
    }
}
