/*
 * Holds, as strings, a list query keyed by an ID together with org, customer and resource ids, a
 * page size and a page number. Each accessor reads or writes one field with no checks.
 */
package com.tortenor.property.activities.repairservice;

public class RepairTransListBean {

    private String ID;
    private String OrgID;
    private String CstID;
    private String ResID;
    /**
     * The paging values are strings, so a caller formats numbers itself, for example "15".
     */
    private String PageSize;
    private String Page;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String OrgID) {
        this.OrgID = OrgID;
    }

    public String getCstID() {
        return CstID;
    }

    public void setCstID(String CstID) {
        this.CstID = CstID;
    }

    public String getResID() {
        return ResID;
    }

    public void setResID(String ResID) {
        this.ResID = ResID;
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

    /**
     * Prints every field in declaration order. An unset field shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "RepairTransListBean{" +
                "ID='" + ID + '\'' +
                ", OrgID='" + OrgID + '\'' +
                ", CstID='" + CstID + '\'' +
                ", ResID='" + ResID + '\'' +
                ", PageSize='" + PageSize + '\'' +
                ", Page='" + Page + '\'' +
                '}';
    }
}
