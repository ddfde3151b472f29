/*
 * Paging request for the fee history list, which the history screen's getRequestParams fills and
 * Gson serialises into p7. All four values are strings, so page 2 with 15 per page is sent as
 * "Page":"2" and "PageSize":"15".
 */
package com.tortenor.property.activities.maintenance_fee;

public class PropertyMgmtFeeHistoryReqEntity {

    private String PageSize;
    private String Page;
    private String CstID;
    private String ResID;

    public String getResID() {
        return ResID;
    }

    public void setResID(String ResID) {
        this.ResID = ResID;
    }

    public String getCstID() {
        return CstID;
    }

    public void setCstID(String CstID) {
        this.CstID = CstID;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String PageSize) {
        this.PageSize = PageSize;
    }

    public String getPage() {
        return Page;
    }

    public void setPage(String Page) {
        this.Page = Page;
    }
}
