/*
 * Carries the pidt, ptarget and pnum trio plus a userid for a list request about one user. userid
 * has its accessors first, and all four values are stored and returned as given.
 */
package com.tortenor.property.entities.request;

/**
 * 主页列表非重点实体
 */
public class UserInfoListRequestEntity {
    private String pidt;// 分野ID
    private String ptarget;// 链接地址
    private String pnum;// 标签名称
    private String userid;// 用户id

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPidt() {
        return pidt;
    }

    public void setPidt(String pidt) {
        this.pidt = pidt;
    }

    public String getPtarget() {
        return ptarget;
    }

    public void setPtarget(String ptarget) {
        this.ptarget = ptarget;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }
}
