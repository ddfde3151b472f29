/*
 * Describes one property management fee payment: who pays, for which house, by which method, which
 * revenue items are settled and how points reduce the amount. Every amount and flag is a String
 * and the class computes nothing, so totalmoney is not checked against the revmoney entries,
 * deductmoney or pointval. The items being paid travel as a list of nested SyswinEntity pairs.
 */
package com.tortenor.property.entities.request;

import java.util.List;

/**
 * 物业管理费用-缴费请求体
 */
public class PropertyMgmtFeePaymentPayReqEntity {
    private String cstid;// 当前账户Id（16进制）
    private String houseid;// 房屋Id（16进制）
    private String paytype;// 支付方式
    private String pointdeductid;// 当前用户可积分抵扣id
    /**
     * Each entry pairs a revenue id with its amount; the list reference is stored as given, not
     * copied.
     */
    private List<SyswinEntity> syswin;// 系统营收数据
    /**
     * Like ispoint, a flag kept as a String; the accepted spellings are not defined in this class.
     */
    private String prepay;// 是否预存款
    private String ispoint;// 是否使用积分抵扣
    private String pointval;// 积分消费
    private String deductmoney;// 积分抵扣的金额
    private String totalmoney;// 费用总计

    public String getPrepay() {
        return prepay;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }

    public String getIspoint() {
        return ispoint;
    }

    public void setIspoint(String ispoint) {
        this.ispoint = ispoint;
    }

    public String getPointval() {
        return pointval;
    }

    public void setPointval(String pointval) {
        this.pointval = pointval;
    }

    public String getDeductmoney() {
        return deductmoney;
    }

    public void setDeductmoney(String deductmoney) {
        this.deductmoney = deductmoney;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getCstid() {
        return cstid;
    }

    public void setCstid(String cstid) {
        this.cstid = cstid;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPointdeductid() {
        return pointdeductid;
    }

    public void setPointdeductid(String pointdeductid) {
        this.pointdeductid = pointdeductid;
    }

    public List<SyswinEntity> getSyswin() {
        return syswin;
    }

    public void setSyswin(List<SyswinEntity> syswin) {
        this.syswin = syswin;
    }

    /**
     * Static nested, so instances can be created without an enclosing request, either empty for
     * field-by-field filling or with both values through the two-argument constructor.
     */
    public static class SyswinEntity {
        private String revid;
        private String revmoney;

        public SyswinEntity() {
        }

        public SyswinEntity(String revid, String revmoney) {
            this.revid = revid;
            this.revmoney = revmoney;
        }

        public String getRevid() {
            return revid;
        }

        public void setRevid(String revid) {
            this.revid = revid;
        }

        public String getRevmoney() {
            return revmoney;
        }

        public void setRevmoney(String revmoney) {
            this.revmoney = revmoney;
        }

        @Override
        public String toString() {
            // Both values are quoted and a null one prints as 'null', so revid "a1" with revmoney
            // unset gives SyswinEntity{revid='a1', revmoney='null'}.
            return "SyswinEntity{" +
                    "revid='" + revid + '\'' +
                    ", revmoney='" + revmoney + '\'' +
                    '}';
        }
    }
}
