package com.ralmenix.lxj.biz.http.request;

/**
 * Sign-in to the door server: app key, package and the host account.
 */
public class AuthenticationRequest {

    private String appKey;
    private String sdkPackage;
    private User accountInfo;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSdkPackage(String sdkPackage) {
        this.sdkPackage = sdkPackage;
    }

    public void setAccountInfo(User accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * The account of the host app that signs in to the door server.
     */
    public static class User {

        private String userId;
        private String enUserId;
        private String userName;
        private String userPhone;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setEnUserId(String enUserId) {
            this.enUserId = enUserId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }
}
