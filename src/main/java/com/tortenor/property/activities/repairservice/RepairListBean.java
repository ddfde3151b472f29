/*
 * Holds the fields of a repair list query as strings: resource, customer and org ids, a work-order
 * state and type name, and page size and page number. Each getter and setter just returns or
 * stores its field, with no checks. toString prints every field for logging.
 */
package com.tortenor.property.activities.repairservice;

public class RepairListBean {
    private String ResID;
    private String CstID;
    private String OrgID;
    private String WorkOrdState;
    private String WONoBasicName;
    /**
     * The paging values are strings like the other fields, so a caller formats numbers itself, for
     * example "15" and "1".
     */
    private String PageSize;
    private String Page;

    public String getWorkOrdState() {
        return WorkOrdState;
    }

    public void setWorkOrdState(String workOrdState) {
        WorkOrdState = workOrdState;
    }

    public String getWONoBasicName() {
        return WONoBasicName;
    }

    public void setWONoBasicName(String WONoBasicName) {
        this.WONoBasicName = WONoBasicName;
    }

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


    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String OrgID) {
        this.OrgID = OrgID;
    }

    /**
     * Prints every field in declaration order. An unset field shows as null inside the quotes, for
     * example Page='null'.
     */
    @Override
    public String toString() {
        return "RepairListBean{" +
                "ResID='" + ResID + '\'' +
                ", CstID='" + CstID + '\'' +
                ", OrgID='" + OrgID + '\'' +
                ", WorkOrdState='" + WorkOrdState + '\'' +
                ", WONoBasicName='" + WONoBasicName + '\'' +
                ", PageSize='" + PageSize + '\'' +
                ", Page='" + Page + '\'' +
                '}';
    }
}
