/*
 * Asks for the comments of one shop, named by rid, together with the pidt, ptarget and pnum trio
 * used by the other list requests here. All values are stored and returned unchanged.
 */
package com.tortenor.property.entities.request;

public class ShopCommentRequestEntity {
    private String pidt;// 分野ID
    private String ptarget;// 链接地址
    private String pnum;// 标签名称
    private String rid;// 当前店铺的唯一标识Id

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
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
