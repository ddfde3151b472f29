/*
 * Combines pidt, ptarget and pnum with rid, content and replier, all as strings. It shares the
 * pidt, ptarget and pnum names with IntegralShopListRequestEntity. It does not implement
 * Serializable, and only the default constructor exists, so each field starts null.
 */
package com.tortenor.property.entities.request;

public class SecondHandAddCommentRequest {
    private String pidt;
    private String ptarget;
    private String rid;
    /**
     * pnum is text, so no count or range is enforced; "10" and "" are both stored as given.
     */
    private String pnum;
    private String content;
    /**
     * Independent of the other fields, and left null when never set.
     */
    private String replier;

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

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplier() {
        return replier;
    }

    public void setReplier(String replier) {
        this.replier = replier;
    }
}
