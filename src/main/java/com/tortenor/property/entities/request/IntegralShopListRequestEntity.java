package com.tortenor.property.entities.request;

import java.util.List;

/**
 * A page of the points shop's goods: paging (pidt the last id seen, ptarget the direction,
 * pnum the page size) and the goods types asked for.
 */
public class IntegralShopListRequestEntity {
    private String pidt;
    private String ptarget;
    private String pnum;
    private List<String> type;

    public void setPidt(String pidt) {
        this.pidt = pidt;
    }

    public String getPtarget() {
        return ptarget;
    }

    public void setPtarget(String ptarget) {
        this.ptarget = ptarget;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public void setType(List<String> type) {
        this.type = type;
    }
}
