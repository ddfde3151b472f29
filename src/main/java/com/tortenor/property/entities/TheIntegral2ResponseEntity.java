/*
 * Holds one exchange record as described in the comment above the class: six strings and the
 * usable point count, all stored and returned unchanged.
 */
package com.tortenor.property.entities;

/**
 * rid    - 主键
 * integralnum - 积分数
 * cash  - 兑换券金额
 * validity - 有效期
 * proportion - 比例
 * desc - 兑换说明
 * userablepoint - 可用积分
 */

public class TheIntegral2ResponseEntity {

    private String rid;
    /**
     * The point count and the cash amount are text even though userablepoint is an int, so
     * comparing them requires parsing.
     */
    private String integralnum;
    private String cash;
    private String validity;
    private String proportion;
    private String desc;
    /**
     * The only int field, so it defaults to 0 when never set, while the strings default to null; a
     * 0 here cannot be told apart from an unset value.
     */
    private int userablepoint;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIntegralnum() {
        return integralnum;
    }

    public void setIntegralnum(String integralnum) {
        this.integralnum = integralnum;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public int getUserablepoint() {
        return userablepoint;
    }

    public void setUserablepoint(int userablepoint) {
        this.userablepoint = userablepoint;
    }
}
