/*
 * Carries an estateid with pageno and pagelength strings behind Serializable getters and setters.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class RepairListRequestEntity implements Serializable {

    private String estateid;
    /**
     * Both paging values are text, so "0", "-1" or an empty string is stored unchanged; no bound
     * check happens here.
     */
    private String pageno;
    private String pagelength;

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public String getPageno() {
        return pageno;
    }

    public void setPageno(String pageno) {
        this.pageno = pageno;
    }

    public String getPagelength() {
        return pagelength;
    }

    public void setPagelength(String pagelength) {
        this.pagelength = pagelength;
    }
}
