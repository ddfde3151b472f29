/*
 * Carries the pidt, ptarget and pnum values for a questionnaire request. The fields have no access
 * modifier, so classes in this package can read and write them directly as well as through the
 * accessors or the three-argument constructor.
 */
package com.tortenor.property.entities.request;

public class QuestionnaireRequestEntity {
    String pidt;// 分野ID
    String ptarget;// 链接地址
    String pnum;// 标签名称

    public QuestionnaireRequestEntity() {

    }

    public QuestionnaireRequestEntity(String pidt, String ptarget, String pnum) {
        this.pidt = pidt;
        this.ptarget = ptarget;
        this.pnum = pnum;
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
