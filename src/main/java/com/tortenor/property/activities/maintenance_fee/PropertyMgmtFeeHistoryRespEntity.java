/*
 * Gson target for one page of fee history: PageCount gives the number of pages and FnpaidDet holds
 * that page's payment records. The history screen keeps PageCount as its load-more limit and shows
 * FnpaidDet as rows. A null or empty list makes it show the empty image instead.
 */
package com.tortenor.property.activities.maintenance_fee;

import java.util.List;

public class PropertyMgmtFeeHistoryRespEntity {

    /**
     * Because this is an int, a reply without PageCount leaves 0 here. The screen's load-more test
     * page < pageTotal then never passes.
     */
    private int PageCount;
    private String Sign;
    private List<PropertyMgmtFeeHistoryItemRespEntity> FnpaidDet;

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int PageCount) {
        this.PageCount = PageCount;
    }

    public Object getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public List<PropertyMgmtFeeHistoryItemRespEntity> getFnpaidDet() {
        return FnpaidDet;
    }

    public void setFnpaidDet(List<PropertyMgmtFeeHistoryItemRespEntity> FnpaidDet) {
        this.FnpaidDet = FnpaidDet;
    }

    /**
     * Static, so records can be created without an enclosing PropertyMgmtFeeHistoryRespEntity
     * instance.
     */
    public static class PropertyMgmtFeeHistoryItemRespEntity {

        private String PaidMoney;
        private String ResCode;
        private String Trading;
        private String PCode;
        private String PaidPersion;
        private String FillDate;
        /**
         * When a row is tapped, FnPaidID, FillDate and PCode are passed to the detail screen as
         * fnPaidID, date and pCode. FnPaidID is the value the detail request then sends back.
         */
        private String FnPaidID;

        public String getFillDate() {
            return FillDate;
        }

        public void setFillDate(String FillDate) {
            this.FillDate = FillDate;
        }

        public String getFnPaidID() {
            return FnPaidID;
        }

        public void setFnPaidID(String FnPaidID) {
            this.FnPaidID = FnPaidID;
        }

        public String getPCode() {
            return PCode;
        }

        public void setPCode(String PCode) {
            this.PCode = PCode;
        }

        public String getPaidMoney() {
            return PaidMoney;
        }

        public void setPaidMoney(String PaidMoney) {
            this.PaidMoney = PaidMoney;
        }

        public String getPaidPersion() {
            return PaidPersion;
        }

        public void setPaidPersion(String PaidPersion) {
            this.PaidPersion = PaidPersion;
        }

        public String getResCode() {
            return ResCode;
        }

        public void setResCode(String ResCode) {
            this.ResCode = ResCode;
        }

        public String getTrading() {
            return Trading;
        }

        public void setTrading(String Trading) {
            this.Trading = Trading;
        }
    }
}
