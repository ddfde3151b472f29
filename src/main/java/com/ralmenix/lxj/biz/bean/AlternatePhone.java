/*
 * Holds one alternate phone entry as three plain strings (an alias name, an allow-call flag and a
 * pstn number), read and written only through direct getters and setters.
 */
package com.ralmenix.lxj.biz.bean;

/**
 * 备用电话类
 */
public class AlternatePhone {
    String aliasName;
    String isAllowCall; //是否允许来电，1
    String pstn;

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getIsAllowCall() {
        return isAllowCall;
    }

    public void setIsAllowCall(String isAllowCall) {
        this.isAllowCall = isAllowCall;
    }

    public String getPstn() {
        return pstn;
    }

    public void setPstn(String pstn) {
        this.pstn = pstn;
    }
}
